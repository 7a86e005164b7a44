package errors

/**
 * The app's own failures.
 */
open class AppException(message: String) : Exception(message) {

    /**
     * A database cleanup that could not run now and is worth retrying later.
     */
    open class CleanDbException(detailMessage: String) : AppException(detailMessage)
}
