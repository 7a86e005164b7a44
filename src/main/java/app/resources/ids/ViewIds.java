/*
 * View ids as static int fields, several declared together in one statement; because they are not
 * final, they are not compile-time constants and cannot serve as switch case labels.
 */
package app.resources.ids;

/**
 * View id constants
 */
public final class ViewIds {
    public static int bnvMain = 2131361979, clMain = 2131362166;

    public static int authContainerFragment = 2131361953, emailVerificationFragment = 2131362324;
    public static int gevSplash = 2131362471;

    public static int myAccountFlow = 2131362855, podcastFlow = 2131362968;
    public static int mcvPlayer = 2131362746, mcvPodcastsMiniPlayer = 2131362747, mcvTextToSpeechPlayer = 2131362749;
    /**
     * This one declaration spans two lines and defines six fields.
     */
    public static int wvExternalLink = 2131363463, pbExternalLink = 2131362929, tbExternalLink = 2131363173,
            coolExternalLink = 2131362252, article_title_external = 2131361949, ablExternalLink = 2131361812;

    public static int frMainNavHost = 2131362438;
    public static int pbMainMyPrivacy = 2131362932;

    public static int jwPlayerFragment = 2131362591, youtubeFragment = 2131363468;
}
