/*
 * Holds string resource IDs for saved-article feedback and offline messages.
 */
package app.resource.string;

public final class Strings {
    public static int teaser_list_removed_from_saved_articles = 2132018042;
    public static int teaser_list_saved_articles = 2132018043;
    public static int offline_text = 2132017861;
}
