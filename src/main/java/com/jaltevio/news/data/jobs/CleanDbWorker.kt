/*
 * Schedules and runs a periodic database clean-up through the app's database cleaner, found via
 * the Hilt entry point. doWork runs the clean-up synchronously on WorkManager's thread and maps
 * the outcome to a Result. A DbError.Transient asks WorkManager to retry, and every other
 * throwable ends the run as failed.
 */
package com.jaltevio.news.data.jobs

import android.content.Context
import androidx.work.Constraints
import androidx.work.PeriodicWorkRequest
import androidx.work.Worker
import androidx.work.WorkerParameters
import database.DbError
import dagger.hilt.android.EntryPointAccessors
import timber.log.Timber
import di.AppEntryPoint
import java.util.concurrent.TimeUnit

class CleanDbWorker(
    private val context: Context,
    workerParams: WorkerParameters
) : Worker(context, workerParams) {

    override fun doWork(): Result {
        return try {
            EntryPointAccessors
                .fromApplication(
                    context.applicationContext,
                    AppEntryPoint::class.java
                )
                .dbCleaner()
                .cleanUp()
            Result.success()
        } catch (throwable: Throwable) {
            // Every throwable is logged before it is classified.
            Timber.w(throwable)
            when (throwable) {
                is DbError.Transient -> Result.retry()
                else -> Result.failure()
            }
        }
    }

    companion object {
        @JvmStatic
        fun createRequest() = buildRequest()

        /**
         * The job repeats every 6 hours, only while the device is charging, and its first run is
         * held back by 10 minutes.
         */
        fun buildRequest(): PeriodicWorkRequest {
            val constraints = Constraints.Builder()
                .setRequiresCharging(true)
                .build()
            return PeriodicWorkRequest.Builder(
                CleanDbWorker::class.java,
                6,
                TimeUnit.HOURS
            )
                .setConstraints(constraints)
                .setInitialDelay(10, TimeUnit.MINUTES)
                .addTag("CleanDbWorker")
                .build()
        }
    }
}
