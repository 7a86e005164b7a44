/*
 * Copies the R.id values of the subscription screen's views into public static int fields named
 * exactly after each id. The fields are not final, so they can be reassigned, and later readers
 * see the new value. The ids use the prefixes btn, cl, fl, group, iv, ll, pb, sv, tl, tv, view and
 * vp as they appear in R.
 */
package subscription;

public final class SubscriptionViewIds {
    /**
     * Close buttons for the error and welcome views, plus the annual and monthly purchase buttons.
     */
    public static int btnErrorClose = R.id.btnErrorClose;

    public static int btnSubscriptionAnnual = R.id.btnSubscriptionAnnual;

    public static int btnSubscriptionMonthly = R.id.btnSubscriptionMonthly;

    public static int btnWelcomeClose = R.id.btnWelcomeClose;

    public static int clSubscriptionError = R.id.clSubscriptionError;

    public static int clSubscriptionSuccess = R.id.clSubscriptionSuccess;

    public static int flEntitlements = R.id.flEntitlements;

    public static int groupOfferings = R.id.groupOfferings;

    /**
     * Image view ids for the entitlement icon, the error image and the welcome image.
     */
    public static int ivEntitlementIcon = R.id.ivEntitlementIcon;

    public static int ivError = R.id.ivError;

    public static int ivWelcome = R.id.ivWelcome;

    public static int llPurchaseContainer = R.id.llPurchaseContainer;

    public static int pbLoading = R.id.pbLoading;

    public static int subscriptionDialog = R.id.subscriptionDialog;

    public static int successView = R.id.successView;

    public static int svSubscription = R.id.svSubscription;

    public static int tlEntitlements = R.id.tlEntitlements;

    public static int tvEntitlementSubtitle = R.id.tvEntitlementSubtitle;

    public static int tvEntitlementTitle = R.id.tvEntitlementTitle;

    public static int tvSubscriptionDialogSubtitle = R.id.tvSubscriptionDialogSubtitle;

    public static int tvSubscriptionDialogTitle = R.id.tvSubscriptionDialogTitle;

    public static int tvSubscriptionError = R.id.tvSubscriptionError;

    /**
     * Purchase text slots numbered 1, 2 and 4, each matching a view of that exact id.
     */
    public static int tvSubscriptionPurchaseText1 = R.id.tvSubscriptionPurchaseText1;

    public static int tvSubscriptionPurchaseText2 = R.id.tvSubscriptionPurchaseText2;

    public static int tvSubscriptionPurchaseText4 = R.id.tvSubscriptionPurchaseText4;

    public static int tvSubscriptionPurchaseTitle = R.id.tvSubscriptionPurchaseTitle;

    public static int tvSubscriptionTerms = R.id.tvSubscriptionTerms;

    public static int viewDialogSubscriptionRoundedTop = R.id.viewDialogSubscriptionRoundedTop;

    public static int viewError = R.id.viewError;

    public static int vpEntitlements = R.id.vpEntitlements;
}
