/*
 * Polls the activity manager on a fixed schedule to notice when this app's own process is flagged
 * as not responding, and sends one report for each distinct main-thread stack trace. start
 * schedules checkTask, which runs runCheck every 500 ms on the executor's single thread. runCheck
 * fetches the ActivityManager and passes it to checkProcessErrors. lastStackTrace is the state
 * kept between ticks to suppress repeat reports. Each entry point returns early when
 * CrashReporter.reportedClass is true for this class, and caught failures go to
 * CrashReporter.reportCrash.
 */
package app.anr

import android.app.ActivityManager
import android.content.Context
import android.os.Looper
import android.os.Process
import androidx.annotation.RestrictTo
import androidx.annotation.VisibleForTesting
import app.crashreport.CrashReporter
import com.facebook.b0_2
import instrument.CrashReporting
import instrument.PlayerController
import java.util.concurrent.Executors
import java.util.concurrent.ScheduledExecutorService
import java.util.concurrent.TimeUnit

/**
 * Periodically checks whether this process is flagged as not responding.
 */
@RestrictTo(RestrictTo.Scope.LIBRARY_GROUP)
object AnrDetector {

    /**
     * Our own uid, compared with each error-state entry so that only this app's process is
     * considered.
     */
    private val uid = Process.myUid()
    private val executor: ScheduledExecutorService =
        Executors.newSingleThreadScheduledExecutor()
    /**
     * Last stack trace sent, used to skip a tick whose main thread shows the same trace again.
     */
    private var lastStackTrace = ""

    private val checkTask = Runnable {
        runCheck()
    }

    @JvmStatic
    private fun runCheck() {
        if (CrashReporter.reportedClass(AnrDetector::class.java)) return
        // Plain Exceptions are dropped silently, while other Throwables such as Errors are
        // reported.
        try {
            val am = b0_2.l().getSystemService(Context.ACTIVITY_SERVICE) as ActivityManager
            checkProcessErrors(am)
        } catch (ignored: Exception) {
        } catch (e: Throwable) {
            CrashReporter.reportCrash(e, AnrDetector::class.java)
        }
    }

    /**
     * Reports an ANR when this process is flagged as not responding and the main thread's
     * stack trace differs from the last one reported.
     */
    @JvmStatic
    @VisibleForTesting
    fun checkProcessErrors(am: ActivityManager?) {
        if (CrashReporter.reportedClass(AnrDetector::class.java)) return

        try {
            if (am != null) {
                val procList = am.processesInErrorState
                if (procList != null) {
                    for (proc in procList) {
                        if (proc.condition == ActivityManager.ProcessErrorStateInfo.NOT_RESPONDING && proc.uid == uid) {
                            val mainThread = Looper.getMainLooper().thread
                            val stackTrace = PlayerController.getStackTrace(mainThread)

                            // Example: ticks at 0 ms and 500 ms both find the process not
                            // responding with trace T. The first sends T and stores it, and the
                            // second sends nothing. A later, different trace U is sent again.
                            if (stackTrace != lastStackTrace && PlayerController.isAnrThread(mainThread)) {
                                lastStackTrace = stackTrace
                                CrashReporting.CrashReportingHandle.report(proc.shortMsg, stackTrace).send()
                            }
                        }
                    }
                }
            }
        } catch (e: Throwable) {
            CrashReporter.reportCrash(e, AnrDetector::class.java)
        }
    }

    @JvmStatic
    @VisibleForTesting
    fun start() {
        if (CrashReporter.reportedClass(AnrDetector::class.java)) return

        try {
            // An initial delay of 0 runs the first check at once, then every 500 ms. Calling start
            // twice would add a second schedule, which AnrReportUploader.enable prevents with its
            // started flag.
            executor.scheduleAtFixedRate(checkTask, 0, 500, TimeUnit.MILLISECONDS)
        } catch (e: Throwable) {
            CrashReporter.reportCrash(e, AnrDetector::class.java)
        }
    }
}
