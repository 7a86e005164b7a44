/*
 * Holds one integer identifier in a public static, non-final field, kept apart from the other id
 * classes.
 */
package app.resources;

public final class StyleIds {
    public static int trinity_mirror_comments_count = 2131886089;
}
