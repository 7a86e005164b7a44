/*
 * View ID constants named for shared views such as the general error view, the ad container and
 * the two-line view. appbar and toolbar carry the same values as in MyNewsIdRes, so both tables
 * resolve to the same views for those two.
 */
package app.theme.res;

public final class AppIdRes {
    public static int appbar = 2131361936;
    public static int btnArticleDetailTag = 2131362000;
    public static int btnGeneralErrorRefresh = 2131362029;
    public static int btnSubscription = 2131362060;
    public static int ivBackArrow = 2131362540;
    public static int ivClose = 2131362543;
    public static int ivGeneralError = 2131362556;
    public static int lblTwoLineViewFirstLine = 2131362660;
    public static int lblTwoLineViewSecondLine = 2131362661;
    public static int mcvAdView = 2131362743;
    public static int pbGeneralError = 2131362930;
    public static int toolbar = 2131363249;
    public static int tvAdTitle = 2131363278;
    public static int tvGeneralErrorDescription = 2131363303;
    public static int viewHeader = 2131363426;
}
