package crash.reporter

import ads.melsadex.adapter.AdFormat
import android.content.Context
import app.data.AppData
import app.data.DataManager
import counter.CrashCounterStore
import storage.FileStore
import storage.ReportFile
import tv.melsadex.sdk.utils.logger.MelsadexLog
import tv.melsadex.sdk.utils.reporter.core.data.crash.MelsadexCrashReport

/**
 * Main class ([CrashController]) for the Crash Reporter,
 * it handles and store crashes then sends them to the crash collector.
 */
class CrashController(
    val collectorUrl: String,
    pid: Int,
    context: Context,
    handlerCounter: Int,
    sampling: Double,
    isEnabled: Boolean
) : CrashExceptionHandler.CrashListener {

    private val fileStore: FileStore
    private val defaultHandler: Thread.UncaughtExceptionHandler?
    private val crashHandler: CrashExceptionHandler
    private val deviceInfo: DataManager
    private val reportSession: AppData
    private var crashCounter = 0
    private var reportFormat: AdFormat? = null

    /**
     * Increments and persists the crash counter, then updates the report session
     * with it, the given pid and the ad format.
     * @param context the application context
     */
    fun enable(pid: Int, format: AdFormat, context: Context) {
        // The persisted value is loaded only while the in-memory counter is still zero, so later
        // calls keep counting in memory.
        if (crashCounter == 0) {
            crashCounter = CrashCounterStore.load(context)
        }

        // Incremented before saving, so a first launch with nothing stored yields 1.
        crashCounter++
        CrashCounterStore.save(context, crashCounter)
        reportSession.setStatus(crashCounter)
        reportSession.setPid(pid)
        reportFormat = format
    }

    init {
        val filesDirectory = context.filesDir
        fileStore = FileStore(filesDirectory.path)
        // Captured before our handler is installed, so crashes can be chained to it and it can be
        // restored later.
        defaultHandler = Thread.getDefaultUncaughtExceptionHandler()
        crashHandler = CrashExceptionHandler(this, defaultHandler)
        deviceInfo = DataManager(context)
        // The application context hash identifies this process run in the report session.
        val hashCode = context.applicationContext.hashCode().toString()
        reportSession = AppData.create(hashCode, deviceInfo, pid, handlerCounter, sampling, timestamp())
        if (isEnabled) {
            installHandler()
        }
    }

    /**
     * Check if the thrown [Exception] is caused by Melsadex
     *
     * @param ex the thrown [Exception]
     * @return true if it's caused by Melsadex
     */
    private fun isSdkCrash(ex: Throwable): Boolean {
        // A crash counts as an SDK crash if any frame's text contains one of the SDK package
        // names, anywhere in the stack.
        for (stackTraceElement in ex.stackTrace) {
            val stackTrace = stackTraceElement.toString()
            for (packageName in sdkPackages) {
                if (stackTrace.contains(packageName)) {
                    return true
                }
            }
        }
        return false
    }

    /**
     * Last stack before a crash it will store a [MelsadexCrashReport]
     *
     * @param thread the Thread causing the crash
     * @param ex the Exception thrown by the crash
     */
    override fun onCrash(thread: Thread?, ex: Throwable?) {
        // Crashes outside the SDK packages leave no file, but the default handler still runs
        // afterwards.
        if (isSdkCrash(ex!!)) {
            val timestamp = timestamp()
            val fileName = "crash-$timestamp.json"
            val file = ReportFile(fileName, fileStore)
            // Generate the report as soon as crash happens
            val report = MelsadexCrashReport.create(
                deviceInfo,
                reportSession,
                reportFormat,
                ex,
                timestamp
            )
            file.create()
            file.write(report)
        }
    }

    fun restoreDefaultHandler() {
        // Restores the handler seen at construction, replacing whatever is installed now.
        Thread.setDefaultUncaughtExceptionHandler(defaultHandler)
    }

    fun reportStoredCrashes(context: Context) {
        StoredReportUploader(
            this,
            object : StoredReportUploader.ResultListener {
                override fun onReportsSent(crashCounter: Int) {
                    if (crashCounter > 0) {
                        // Once reports were sent, the counter restarts at 1 and is persisted, so
                        // the next enable makes it 2. With zero sent, nothing changes.
                        this@CrashController.crashCounter = 1
                        reportSession.setStatus(this@CrashController.crashCounter)
                        CrashCounterStore.save(context, this@CrashController.crashCounter)
                        MelsadexLog.i(
                            "MelsadexCrashController",
                            "$crashCounter application crashes were reported to Melsadex"
                        )
                    }
                }
            }
        )
            .execute(fileStore)
    }

    fun installHandler() {
        Thread.setDefaultUncaughtExceptionHandler(crashHandler)
    }

    fun timestamp(): Long {
        return System.currentTimeMillis()
    }

    companion object {
        private val sdkPackages = arrayOf(
            "tv.melsadex.adapter",
            "tv.melsadex.sdk"
        )
    }
}
