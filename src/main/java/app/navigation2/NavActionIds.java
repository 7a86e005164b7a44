/*
 * Mutable static integer ids for navigation actions and destinations, declared in ascending
 * numeric order. Since the fields are not final they are not compile-time constants, so they
 * cannot serve as switch case labels and any code can reassign them.
 */
package app.navigation2;

public final class NavActionIds {
    /**
     * The thirteen actionGlobal ids run consecutively from 2131361862 to 2131361874, in
     * alphabetical order of their names.
     */
    public static int actionGlobalAuth = 2131361862;
    public static int actionGlobalEdit = 2131361863;
    public static int actionGlobalHomeFeed = 2131361864;
    public static int actionGlobalMyAccount = 2131361865;
    public static int actionGlobalMyNews = 2131361866;
    public static int actionGlobalPodcast = 2131361867;
    public static int actionGlobalPremium = 2131361868;
    public static int actionGlobalSavedArticles = 2131361869;
    public static int actionGlobalSingleArticle = 2131361870;
    public static int actionGlobalSingleEpisode = 2131361871;
    public static int actionGlobalSinglePodcast = 2131361872;
    public static int actionGlobalSingleTopic = 2131361873;
    public static int actionGlobalSubscription = 2131361874;
    /**
     * The remaining ids keep rising but are not consecutive, for example 2131362855 followed by
     * 2131362857.
     */
    public static int authFlow = 2131361954;
    public static int editFlow = 2131362316;
    public static int gallery = 2131362463;
    public static int homeFeedFlow = 2131362509;
    public static int jwVideo = 2131362592;
    public static int mainFlow = 2131362711;
    public static int myAccountFlow = 2131362855;
    public static int myNewsFlow = 2131362857;
    public static int nestedAuthFlow = 2131362871;
    public static int welveRix = 2131362880;
    public static int podcastFlow = 2131362968;
    public static int premiumFlow = 2131362977;
    public static int savedArticlesFlow = 2131363030;
    public static int singleArticleFlow = 2131363083;
    public static int singleEpisodeFlow = 2131363084;
    public static int singlePodcastFlow = 2131363085;
    public static int singleTopicFlow = 2131363086;
    public static int subscriptionFlow = 2131363144;
    public static int youtubeVideo = 2131363469;
}
