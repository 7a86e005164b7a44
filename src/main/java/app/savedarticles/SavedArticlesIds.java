/*
 * Holds integer ids for the saved articles screen, one public static field each. The fields whose
 * names contain Empty group the ids used by its empty state, alongside ids for the action, the
 * title and the fragment.
 */
package app.savedarticles;

public final class SavedArticlesIds {
    public static int action_edit = 2131361902;
    public static int btnSavedArticlesGetStarted = 2131362053;
    public static int flSavedArticles = 2131362425;
    public static int ivSavedArticlesEmptyHeader = 2131362573;
    public static int lblSavedArticlesEmptyBody = 2131362648;
    public static int lblSavedArticlesEmptySubtitle = 2131362649;
    public static int lblSavedArticlesEmptyTitle = 2131362650;
    public static int lblSavedArticlesTitle = 2131362651;
    public static int llSavedArticlesEmpty = 2131362699;
    public static int mcvSavedArticlesEmpty = 2131362748;
    public static int pbSavedArticles = 2131362934;
    public static int rvSavedArticles = 2131363025;
    public static int savedArticlesFragment = 2131363031;
}
