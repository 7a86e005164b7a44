/*
 * Starts ANR monitoring once and uploads up to five stored ANR reports. enable is the entry point:
 * it flips started, calls uploadReports when b0_2.p() is true, then calls AnrDetector.start.
 * uploadReports loads the report files, keeps the valid ones, sorts them with compareReports, and
 * sends the first five as a JSON array. It hands the same five to handleUploadResponse, which
 * deletes them only after a successful reply.
 */
package app.anr

import androidx.annotation.RestrictTo
import androidx.annotation.VisibleForTesting
import app.crashreport.CrashReporter
import com.facebook.b0_2
import com.facebook.j0_2
import config.ConfigStore
import instrument.CrashReporting
import instrument.PlayerController
import org.json.JSONArray
import org.json.JSONException
import java.util.concurrent.atomic.AtomicBoolean

/**
 * Starts ANR detection and uploads the stored ANR reports.
 */
@RestrictTo(RestrictTo.Scope.LIBRARY_GROUP)
object AnrReportUploader {

    /**
     * Set by the first enable call before any other work, so it stays true even if that call later
     * throws, and the work is never repeated.
     */
    private val started = AtomicBoolean(false)

    @JvmStatic
    @Synchronized
    fun enable() {
        if (CrashReporter.reportedClass(AnrReportUploader::class.java)) return

        try {
            if (started.getAndSet(true)) return  // single invocation
            // Upload depends on b0_2.p(), but detection starts in either case.
            if (b0_2.p()) uploadReports()
            AnrDetector.start()
        } catch (e: Throwable) {
            CrashReporter.reportCrash(e, AnrReportUploader::class.java)
        }
    }

    @JvmStatic
    @VisibleForTesting
    fun uploadReports() {
        if (CrashReporter.reportedClass(AnrReportUploader::class.java)) return

        try {
            // On a metered connection nothing is sent, and the reports stay on disk for a later
            // call.
            if (ConfigStore.isMeteredConnection()) return

            val reports = PlayerController.listReportFiles().map { f ->
                CrashReporting.CrashReportingHandle.fromFile(f)
            }

            // Only the first reports after sorting are sent
            val LIMIT = 5
            val upload = reports.filter(CrashReporting::isValid)
                .sortedWith(Comparator { c1, c2 ->
                    compareReports(c1, c2)
                })

            val entries = JSONArray()
            // Example: with 8 valid reports, entries gets indices 0 to 4; with 3, it gets all 3.
            for (i in 0 until Math.min(upload.size, LIMIT)) {
                entries.put(upload[i])
            }

            // take(LIMIT) picks the same reports that were put in entries, so only reports that
            // were sent can be deleted.
            PlayerController.sendRequest("anr_reports", entries) { response ->
                handleUploadResponse(upload.take(LIMIT), response)
            }
        } catch (e: Throwable) {
            CrashReporter.reportCrash(e, AnrReportUploader::class.java)
        }
    }

    @JvmStatic
    private fun compareReports(c1: CrashReporting, c2: CrashReporting): Int {
        if (CrashReporter.reportedClass(AnrReportUploader::class.java)) return 0

        // Falls back to 0, treating the pair as equal, so a failing comparison does not abort the
        // sort.
        return try {
            c1.compareTo(c2)
        } catch (e: Throwable) {
            CrashReporter.reportCrash(e, AnrReportUploader::class.java); 0
        }
    }

    @JvmStatic
    private fun handleUploadResponse(
        upload: List<CrashReporting>,
        response: j0_2
    ) {
        if (CrashReporter.reportedClass(AnrReportUploader::class.java)) return

        try {
            try {
                // Files are deleted only when b() is null and the object from d() has success set
                // to true. Any other reply, or a JSONException while reading it, keeps the files
                // for the next upload.
                if (response.b() == null && response.d()?.getBoolean("success") == true) {
                    upload.forEach { crash -> crash.delete() }
                } //if the response contains errors, not delete crash logs
            } catch (ignored: JSONException) {
            }

        } catch (e: Throwable) {
            CrashReporter.reportCrash(e, AnrReportUploader::class.java)
        }
    }
}
