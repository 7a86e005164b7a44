/*
 * Returns the article detail view model's fully qualified class name as a fixed literal.
 */
package app.article.injection;

 public final class ArticleDetailViewModelNames {
    public static String articleDetailViewModel() {
        return "com.jaltevio.article.ui.detail.ArticleDetailViewModel";
    }
}
