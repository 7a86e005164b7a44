/*
 * Runs the database cleanup repository as a periodic background job under WorkManager, with Hilt
 * supplying the repository through assisted injection. The companion builds the request that
 * schedules the job, and doWork turns the cleanup outcome into a WorkManager result.
 */
package com.jaltevio.data.news.workmanager

import android.content.Context
import androidx.hilt.work.HiltWorker
import androidx.work.Constraints
import androidx.work.PeriodicWorkRequest
import androidx.work.Worker
import androidx.work.WorkerParameters
import app.content.repository.CleanDbAccessorContract
import dagger.assisted.Assisted
import dagger.assisted.AssistedInject
import errors.AppException.CleanDbException
import java.util.concurrent.TimeUnit
import logging.Logger

@HiltWorker
class CleanDbWorker @AssistedInject constructor(
    @Assisted private val appContext: Context,
    @Assisted workerParams: WorkerParameters,
    private val cleanDbRepository: CleanDbAccessorContract
) : Worker(appContext, workerParams) {

    override fun doWork(): Result {
        try {
            cleanDbRepository.run()

            return Result.success()
        } catch (e: Throwable) {
            Logger.instance.logError(e)
            if (e is CleanDbException) {
                return Result.retry()
            }
            return Result.failure()
        }
    }

    companion object {
        fun buildPeriodicWorkRequest(): PeriodicWorkRequest {
            // The job repeats every 6 hours, runs only while the device is charging, and starts no
            // sooner than 10 minutes after it is enqueued; the tag lets callers find or cancel
            // this work.
            val workRequest = PeriodicWorkRequest.Builder(
                CleanDbWorker::class.java,
                6L,
                TimeUnit.HOURS
            )
                .setConstraints(
                    Constraints.Builder()
                        .setRequiresCharging(true)
                        .build()
                )
                .setInitialDelay(10L, TimeUnit.MINUTES)
                .addTag("CleanDbWorker")
                .build()
            return workRequest
        }
    }
}
