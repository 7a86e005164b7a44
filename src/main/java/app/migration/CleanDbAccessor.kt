/*
 * Deletes orphaned database data and records when this was attempted and when it last succeeded.
 * run takes a start time and calls prepare on the caller's thread. prepare stamps the attempt time
 * and, unless forced, throws ActivityRunningException while any activity is started. Only if
 * prepare returns is cleanup launched on the Default dispatcher. Cleanup deletes the data, stamps
 * the success time and writes a formatted time under "clean_db_last_timestamp", so an attempt
 * newer than the last success means a run was refused, failed or is still going.
 */
package app.migration

import app.content.repository.CleanDbAccessorContract
import app.domain.check.KeyValueWriter
import app.lifecycle.ActivityLifecycleCallbacks
import logging.Logger
import app.orphaned.OrphanedDataSource
import app.storage.CleanDbStore
import errors.AppException.CleanDbException
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import java.text.DateFormat
import java.util.Date

/**
 * Cleans up orphaned data from the database.
 */
class CleanDbAccessor(
        private val orphanedDataSource: OrphanedDataSource,
        private val crashlyticsLogger: KeyValueWriter,
        private val activityLifecycleCallbacks: ActivityLifecycleCallbacks,
        private val cleanDbStatsPrefs: CleanDbStore
): CleanDbAccessorContract {

    /**
     * Returns before cleanup finishes; an exception from prepare reaches the caller and no cleanup
     * is launched.
     */
    override fun run(forceRun: Boolean) {
        val startTimestamp = System.currentTimeMillis()
        prepare(forceRun)
        CoroutineScope(Dispatchers.Default).launch {
            cleanUp(startTimestamp)
        }
    }

    private fun prepare(forceRun: Boolean) {
        Logger.debug("#onPrepare")
        // Stamped before the activity check, so a refused run still updates the attempt time.
        cleanDbStatsPrefs.lastAttemptTime = System.currentTimeMillis()

        if (forceRun) return

        if (hasStartedActivities(activityLifecycleCallbacks)) {
            throw ActivityRunningException()
        }
    }

    /**
     * Clean the database.
     */
    private suspend fun cleanUp(startTimestamp: Long) {
        Logger.debug("#Cleaning database")
        // If deletion throws, the success time and logged timestamp below are left unchanged.
        orphanedDataSource.deleteOrphanedData()

        // at this point in time the database was successfully cleaned!
        cleanDbStatsPrefs.lastSuccessTime = System.currentTimeMillis()

        // log the timestamp
        crashlyticsLogger.putString("clean_db_last_timestamp", formatCurrentTime())

        Logger.debug("Db cleaned up in " + (System.currentTimeMillis() - startTimestamp) + "ms")
    }

    /**
     * Returns true if any activity is currently started.
     */
    private fun hasStartedActivities(activityLifecycleCallbacks: ActivityLifecycleCallbacks): Boolean {
        Logger.debug("Started activities count: ${activityLifecycleCallbacks.startedActivityCount()}")
        // Any started activity, even one, blocks an unforced run.
        return activityLifecycleCallbacks.startedActivityCount() > 0
    }

    /**
     * Returns formatted current date time.
     */
    private fun formatCurrentTime(): String {
        // Uses the default date/time style and locale, so the stored string varies by device
        // settings.
        val outputFormatter = DateFormat.getDateTimeInstance()
        return outputFormatter.format(Date())
    }

    /**
     * Its message is just the class's simple name.
     */
    private class ActivityRunningException : CleanDbException(
            ActivityRunningException::class.java.simpleName
    )
}
