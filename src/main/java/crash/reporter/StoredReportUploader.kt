package crash.reporter

import android.os.AsyncTask
import network.ConfigClient
import network.ConfigResponse2
import network.NetworkCallback
import network.RemoteConfigService
import network.ResponseBody2
import storage.FileStore
import storage.ReportFile
import tv.melsadex.sdk.utils.logger.MelsadexLog

/**
 * CrashController class interacts with [StoredReportUploader] in order
 * to send stored crash files to the crash collector.
 */
class StoredReportUploader(
    private val controller: CrashController,
    private val listener: ResultListener
) : AsyncTask<FileStore, Void, Int>() {

    interface ResultListener {
        fun onReportsSent(crashSent: Int)
    }

    private val requestFactory: ConfigClient = ConfigClient()

    private val configService: RemoteConfigService = requestFactory.createService()!!

    /**
     * Sends stored crashes to the crash collector
     *
     * @param fileStores the store holding the crash report files; only the first one is read.
     * @return number of reports reported to the crash collector.
     */
    override fun doInBackground(vararg fileStores: FileStore): Int {
        // Only the first store is read; calling execute with no store throws here.
        val fileStore = fileStores[0]
        val folder = fileStore.directory()
        val reports = folder?.listFiles()
        var count = 0

        // One builder is reused for every file, and each iteration replaces its body before
        // building.
        val requestBuilder = requestFactory.newRequestBuilder()
        requestBuilder.url(controller.collectorUrl)

        reports?.forEach {
            val reportFile = ReportFile(it.name, fileStore)
            reportFile.read()?.let { jsonData ->
                val request = requestBuilder.body(jsonData).build()
                // The call is only enqueued, so the returned count is of reports queued, not of
                // reports confirmed by the collector.
                configService.newCall(request).enqueue(StoredReportCallback())
            }
            // The file is deleted and counted even when read returned null or before its upload
            // completes, so each stored report is attempted once.
            reportFile.delete()
            count++
        }

        return count
    }

    override fun onPostExecute(crashCounter: Int) {
        super.onPostExecute(crashCounter)
        listener.onReportsSent(crashCounter)
    }

    class StoredReportCallback internal constructor() : NetworkCallback {

        /**
         * Successful uploads need no further handling; the file is already deleted.
         */
        override fun onSuccess(networkCall: ConfigResponse2, networkResponse: ResponseBody2) {}

        override fun onFailure(networkCall: ConfigResponse2?, e: Exception) {
            MelsadexLog.e(TAG, "${e.message}")
        }

        companion object {
            private const val TAG = "StoredReportProcessor"
        }
    }
}
