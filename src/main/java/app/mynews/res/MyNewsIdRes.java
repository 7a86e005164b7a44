/*
 * View and destination ID constants for the my-news screens, listed in ascending value order. The
 * fields are not final, so they are not compile-time constants, and readers get whatever value is
 * stored at run time.
 */
package app.mynews.res;

public final class MyNewsIdRes {
    /**
     * Same value as AppIdRes.appbar, so either constant finds the same view.
     */
    public static int appbar = 2131361936;
    public static int appbarMyNews = 2131361938;
    public static int btnEditChoice = 2131362016;
    public static int btnGetStarted = 2131362030;
    public static int btnMyNewsEdit = 2131362039;
    public static int btnRefresh = 2131362047;
    public static int btnShowFeed = 2131362055;
    public static int clMyNewsRoot = 2131362168;
    public static int commandLatestNews = 2131362202;
    public static int ctHeader = 2131362258;
    public static int ctlMyNews = 2131362261;
    public static int frMyNewsNavHost = 2131362439;
    public static int gevMyNews = 2131362468;
    public static int ivChipIcon = 2131362541;
    public static int ivLatestNewsLogo = 2131362557;
    public static int latest_news_default = 2131362599;
    public static int latest_news_fragment_root_layout = 2131362600;
    public static int latest_news_migrated = 2131362601;
    public static int latest_news_no_content = 2131362602;
    public static int myNewsFragment = 2131362858;
    public static int mynewsLatestFragment = 2131362860;
    public static int mynewsTopicFragment = 2131362861;
    public static int nestedMyNewsFlow = 2131362874;
    public static int rvLatestNewsFragment = 2131363017;
    public static int rvMyNewsChips = 2131363019;
    public static int srlLatestNewsContent = 2131363121;
    /**
     * Same value as AppIdRes.toolbar; apart from this and appbar, no ID here matches one in
     * AppIdRes, even where values sit next to each other.
     */
    public static int toolbar = 2131363249;
    public static int tvChipName = 2131363282;
    public static int tvLatestNewsBody = 2131363308;
    public static int tvLatestNewsSubtitle = 2131363309;
    public static int tvLatestNewsText = 2131363310;
    public static int tvLatestNewsTitle = 2131363311;
    public static int tvMyNewsTitle = 2131363315;
}
