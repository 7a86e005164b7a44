/*
 * Holds view ID constants for teaser, topic, footer and in-feed placement views, used with
 * findViewById or view binding. The same ID may appear in several layouts, so a lookup returns the
 * first matching view under whichever root it searches, and callers must search from the right
 * container.
 */
package app.resource;

public final class Ids {
    /**
     * Each constant is compared against the ID set on a view, so the numbers carry no meaning
     * beyond identity.
     */
    public static int btnContinue = 2131362006;
    public static int btnTeaserComment = 2131362063;
    public static int btnTeaserSavedArticles = 2131362064;
    public static int clInFeedPlacement = 2131362165;
    public static int clTeaser = 2131362175;
    public static int glInFeedPlacementGuidelineEnd = 2131362481;
    public static int glInFeedPlacementGuidelineStart = 2131362482;
    public static int guideline = 2131362498;
    public static int ivTeaserCover = 2131362582;
    public static int lblHeader = 2131362626;
    public static int lblMessage = 2131362633;
    public static int lblTeaserCommentsCount = 2131362652;
    public static int lblTeaserHeadline = 2131362653;
    public static int lblTeaserLeadText = 2131362654;
    public static int lblTeaserSubtype = 2131362655;
    public static int lblTeaserTimestamp = 2131362657;
    public static int lblTopicName = 2131362659;
    public static int mcvWelveRix = 2131362745;
    public static int tvPlaceHolder = 2131363316;
    public static int viewTeaserSeparator = 2131363431;
}
