// Stand-in for the tv.melsadex in-read video ad SDK's logger (the SDK is not served): writes to Android's log.
package tv.melsadex.sdk.utils.logger

import android.util.Log

object MelsadexLog {
    fun d(tag: String, message: String) = Log.d(tag, message)

    fun i(tag: String, message: String) = Log.i(tag, message)

    fun w(tag: String, message: String) = Log.w(tag, message)

    fun e(tag: String, message: String) = Log.e(tag, message)

    fun e(tag: String, message: String, throwable: Throwable) = Log.e(tag, message, throwable)
}
