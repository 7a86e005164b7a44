/*
 * Both branches are sealed and hold only singleton objects, so a when over ArticleError,
 * Connection or Global can be exhaustive without an else.
 */
package errors

/** Why an article could not be shown: the network, or a state the reader has to act on. */
sealed class ArticleError {

    sealed class Connection : ArticleError() {
        data object Offline : Connection()
        data object Network : Connection()
    }

    sealed class Global : ArticleError() {
        data object Login : Global()
        data object Subscription : Global()
        data object Dismissable : Global()
        data object SubscribeRequired : Global()
    }
}
