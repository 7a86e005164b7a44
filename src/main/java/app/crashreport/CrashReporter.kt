/*
 * Collects throwables once enable() has been called, and records each reporting object in a weakly
 * held set that isReported() queries. report() may log and send the throwable through CrashLogger
 * and CrashReporting, then always hands it to reportOnMainThread. That method posts a Runnable to
 * the main looper only when isEnabled() returns true.
 */
package app.crashreport

import android.os.Handler
import android.os.Looper
import androidx.annotation.VisibleForTesting
import com.facebook.b0_2
import instrument.CrashLogger
import instrument.CrashReporting
import java.util.Collections
import java.util.WeakHashMap

/**
 * Remembers the objects whose code threw and passes the throwables on for reporting.
 */
object CrashReporter {
    private var enabled = false
    /**
     * Backed by a WeakHashMap, so entries drop out once their object is garbage-collected;
     * membership follows the object's equals and hashCode.
     */
    private val reportedObjects: MutableSet<Any> =
        Collections.newSetFromMap(WeakHashMap())

    @JvmStatic
    fun enable() {
        enabled = true
    }

    @JvmStatic
    fun report(throwable: Throwable, `object`: Any) {
        // Before enable() is called, throwables are dropped and no object is recorded.
        if (!enabled) return
        reportedObjects.add(`object`)

        // Logging and sending happen only when b0_2.p() returns true, while the main-thread step
        // below runs either way.
        if (b0_2.p()) {
            CrashLogger.log(throwable)
            CrashReporting.CrashReportingHandle
                .record(throwable, CrashReporting.CrashType.CrashShield)
                .send()
        }
        reportOnMainThread(throwable)
    }

    @VisibleForTesting
    @JvmStatic
    fun isEnabled(): Boolean {
        return false
    }

    @JvmStatic
    fun isReported(`object`: Any): Boolean {
        return reportedObjects.contains(`object`)
    }

    @VisibleForTesting
    @JvmStatic
    fun reportOnMainThread(throwable: Throwable) {
        if (!isEnabled()) return

        Handler(Looper.getMainLooper()).post(object : Runnable {
            override fun run() {
                // Here this is the posted Runnable itself, and once report() has recorded it,
                // isReported returns true and run exits early.
                if (isReported(this)) return
                try {
                    if (isReported(this)) return
                    try {
                        // Wrapping keeps the original throwable as the cause of what gets
                        // reported.
                        throw RuntimeException(throwable)
                    } catch (t: Throwable) {
                        report(t, this)
                    }
                } catch (t: Throwable) {
                    report(t, this)
                }
            }
        })
    }
}
