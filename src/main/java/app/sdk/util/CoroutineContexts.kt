/*
 * Builds four shared coroutine contexts, each pairing a standard dispatcher with one common
 * exception handler, and hands them out through getters. A coroutine launched on any of them that
 * throws uncaught has its error logged to the local log and, when one exists, to the latest
 * SumoLogger instance.
 */
package app.sdk.util

import kotlin.coroutines.AbstractCoroutineContextElement
import kotlin.coroutines.CoroutineContext
import kotlinx.coroutines.CoroutineExceptionHandler
import kotlinx.coroutines.Dispatchers
import tv.melsadex.sdk.utils.logger.MelsadexLog
import tv.melsadex.sdk.utils.sumologger.SumoLogger

object CoroutineContexts {

    /**
     * One handler instance is shared by all four contexts, so every uncaught failure is reported
     * the same way whichever dispatcher ran it.
     */
    private val exceptionHandler: CoroutineErrorHandler = CoroutineErrorHandler()
    private val defaultContext = Dispatchers.Default + exceptionHandler
    private val mainContext = Dispatchers.Main + exceptionHandler
    private val ioContext = Dispatchers.IO + exceptionHandler
    private val unconfinedContext = Dispatchers.Unconfined + exceptionHandler

    fun getMainContext(): CoroutineContext {
        return mainContext
    }

    fun getUnconfinedContext(): CoroutineContext {
        return unconfinedContext
    }

    fun getDefaultContext(): CoroutineContext {
        return defaultContext
    }

    fun getIoContext(): CoroutineContext {
        return ioContext
    }

    private class CoroutineErrorHandler : AbstractCoroutineContextElement(CoroutineExceptionHandler), CoroutineExceptionHandler {

        /**
         * Only logs the failure.
         */
        override fun handleException(context: CoroutineContext, exception: Throwable) {
            MelsadexLog.e(TAG, "Uncaught exception in coroutine", exception)
            SumoLogger.g.getLatestInstance()?.e(TAG, "Uncaught exception in coroutine", exception)
        }

        companion object {
            private const val TAG = "CoroutineExceptionHandler"
        }
    }

}
