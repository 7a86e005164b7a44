/*
 * Every entry is an alias for an existing ArticleError object, not a new value, so it compares
 * equal to that object. For example, NoUrl is ArticleError.Connection.Offline and matches that
 * branch in a when.
 */
package errors

/** The article errors by the dialog the article screen answers them with. */
object ErrorDialogType {

    /** Opening a link from within an article. */
    object ArticleErrors {
        val InvalidUrl: ArticleError = ArticleError.Global.Dismissable
        val NoUrl: ArticleError = ArticleError.Connection.Offline
        val Unknown: ArticleError = ArticleError.Global.Login
    }

    /** Opening an article page by its link. */
    object PageErrors {
        val NoArticle: ArticleError = ArticleError.Global.SubscribeRequired
        val Generic: ArticleError = ArticleError.Global.Subscription
    }
}
