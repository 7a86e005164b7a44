/*
 * Holds the single integer layout id for the saved articles fragment.
 */
package app.savedarticles;

public final class SavedArticlesLayouts {
    public static int fragment_saved_articles = 2131558557;
}
