/*
 * Handled failures are routed to the error level of Logger, and through it to Timber.
 */
package logging

/** Reports a handled failure: it is logged as an error, nothing is sent anywhere. */
object ErrorReporter {
    fun report(throwable: Throwable) = Logger.e(throwable)
}

/** Reports this handled failure ([ErrorReporter.report]). */
fun Throwable.report() = ErrorReporter.report(this)
