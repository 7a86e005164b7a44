/*
 * A single facade over Timber with several names per log level, so callers using any of them reach
 * the same trees at debug, info, warn or error.
 */
package logging

import timber.log.Timber

/**
 * The app's logger. Every call goes to Timber, so output reaches the trees planted at startup;
 * instance and tree are the same logger, for callers that hold it as a value.
 */
object Logger {

    val instance: Logger get() = this

    val tree: Logger get() = this

    fun log(msg: String, vararg args: Any?) = Timber.d(msg, *args)

    fun log(throwable: Throwable) = Timber.d(throwable)

    fun d(msg: String, vararg args: Any?) = Timber.d(msg, *args)

    fun d(throwable: Throwable) = Timber.d(throwable)

    fun debug(msg: String, vararg args: Any?) = Timber.d(msg, *args)

    /**
     * msg is turned to text with toString, so a null message logs the text "null".
     */
    fun info(msg: Any?, vararg args: Any?) = Timber.i(msg.toString(), *args)

    fun warn(msg: String, vararg args: Any?) = Timber.w(msg, *args)

    fun warn(throwable: Throwable, msg: String? = null, vararg args: Any?) = Timber.w(throwable, msg, *args)

    fun w(msg: String, vararg args: Any?) = Timber.w(msg, *args)

    fun w(throwable: Throwable, msg: String, vararg args: Any?) = Timber.w(throwable, msg, *args)

    fun e(throwable: Throwable, msg: String, vararg args: Any?) = Timber.e(throwable, msg, *args)

    fun e(throwable: Throwable) = Timber.e(throwable)

    fun error(msg: String, vararg args: Any?) = Timber.e(msg, *args)

    /**
     * The only error overload that accepts a null throwable; it is handed to Timber as it is.
     */
    fun error(throwable: Throwable?, msg: String? = null, vararg args: Any?) = Timber.e(throwable, msg, *args)

    /**
     * logError, logException and report all log the throwable alone at error level, exactly as
     * e(throwable) does.
     */
    fun logError(throwable: Throwable) = Timber.e(throwable)

    fun logException(throwable: Throwable) = Timber.e(throwable)

    fun report(throwable: Throwable) = Timber.e(throwable)
}
