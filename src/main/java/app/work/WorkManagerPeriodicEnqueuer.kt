/*
 * Schedules periodic work through WorkManager, obtained from the stored application context on
 * each call.
 */
package app.work

import android.content.Context
import androidx.work.ExistingPeriodicWorkPolicy
import androidx.work.PeriodicWorkRequest
import androidx.work.WorkManager

class WorkManagerPeriodicEnqueuer(private val appContext: Context) : PeriodicWorkEnqueuer {

    private val isEnabled: Boolean = true

    override fun enqueue(workRequest: PeriodicWorkRequest, uniqueWorkName: String) {
        // With the REPLACE policy, enqueueing under a name that already has work cancels that work
        // and schedules this request in its place.
        WorkManager.getInstance(appContext).enqueueUniquePeriodicWork(
            uniqueWorkName,
            ExistingPeriodicWorkPolicy.REPLACE,
            workRequest
        )
    }
}
