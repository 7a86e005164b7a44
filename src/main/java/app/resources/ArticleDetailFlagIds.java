/*
 * Holds one integer identifier in a public static field that any code can read or reassign.
 */
package app.resources;

public final class ArticleDetailFlagIds {
    public static int article_detail_blurred_background_enabled = 2131034114;
}
