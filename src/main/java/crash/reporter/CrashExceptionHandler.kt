/*
 * Forwards each uncaught throwable first to the listener, then to the handler that was default
 * before this one. The listener's exceptions are logged and swallowed, and the finally block still
 * passes the crash on when the listener fails.
 */
package crash.reporter

import tv.melsadex.sdk.utils.logger.MelsadexLog

/**
 * Wraps [Thread.UncaughtExceptionHandler] in order to know when the application crashes.
 */
class CrashExceptionHandler(
    private val crashListener: CrashListener,
    private val defaultHandler: Thread.UncaughtExceptionHandler?
) : Thread.UncaughtExceptionHandler {

    interface CrashListener {
        fun onCrash(thread: Thread?, ex: Throwable?)
    }

    override fun uncaughtException(thread: Thread, throwable: Throwable) {
        try {
            crashListener.onCrash(thread, throwable)
        } catch (exc: Exception) {
            // Only Exception is caught here, so an Error thrown by the listener still propagates,
            // but only after the finally block runs.
            MelsadexLog.e(TAG, "An error occurred in the uncaught exception handler", exc)
        } finally {
            MelsadexLog.d(TAG, "MelsadexCrashReporter completed exception processing. Invoking default exception handler.")
            // chain up to existing handler.
            defaultHandler?.uncaughtException(thread, throwable)
        }
    }

    companion object {
        private const val TAG = "MelsadexUncaughtExceptionHandler"
    }
}
