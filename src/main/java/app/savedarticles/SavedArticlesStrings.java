/*
 * Integer string ids for the saved articles empty state, in two sets: one for logged-in users and
 * one, with a button, for users who are not logged in. A separate id holds the undo text.
 */
package app.savedarticles;

public final class SavedArticlesStrings {
    public static int saved_articles_empty_logged_subtitle = 2132017933;
    public static int saved_articles_empty_logged_text = 2132017934;
    public static int saved_articles_empty_logged_title = 2132017935;
    public static int saved_articles_empty_not_logged_button = 2132017936;
    public static int saved_articles_empty_not_logged_subtitle = 2132017937;
    public static int saved_articles_empty_not_logged_text = 2132017938;
    public static int saved_articles_empty_not_logged_title = 2132017939;
    public static int saved_articles_undo = 2132017941;
}
