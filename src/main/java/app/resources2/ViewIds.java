/*
 * Lists integer identifiers for buttons, groups, images, labels and containers on the premium
 * screen. They are static fields that are not final and so stay reassignable at run time.
 */
package app.resources2;

public final class ViewIds {

    public static int btnJoinManage = 2131362032;

    public static int btnPremiumUnsubscribed = 2131362044;

    public static int commandWelveRix = 2131362203;

    public static int flPremium = 2131362424;

    /**
     * The subscribed and unsubscribed group entries each have matching title and text label fields
     * further down, and only the unsubscribed state has its own button field.
     */
    public static int grpPremiumSubscribed = 2131362496;

    public static int grpPremiumUnsubscribed = 2131362497;

    public static int ivFeatureIcon = 2131362554;

    public static int ivPremiumContentIcon = 2131362569;

    public static int ivPremiumHeader = 2131362570;

    public static int ivSubscribed = 2131362575;

    public static int ivpremiumContentArrow = 2131362588;

    public static int lblPremiumContentText = 2131362637;

    public static int lblPremiumContentTitle = 2131362638;

    public static int lblPremiumFeatureText = 2131362639;

    public static int lblPremiumFeatureTitle = 2131362640;

    public static int lblPremiumHeaderText = 2131362641;

    public static int lblPremiumHeaderTitle = 2131362642;

    public static int lblPremiumSubscribedText = 2131362643;

    public static int lblPremiumSubscribedTitle = 2131362644;

    public static int lblPremiumUnsubscribedText = 2131362645;

    public static int lblPremiumUnsubscribedTitle = 2131362646;

    public static int premiumFragment = 2131362978;

    public static int root = 2131363008;

    public static int rvPremium = 2131363024;
}
