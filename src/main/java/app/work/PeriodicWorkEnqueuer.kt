/*
 * Abstraction for scheduling a periodic work request under a unique name.
 */
package app.work

import androidx.work.PeriodicWorkRequest

interface PeriodicWorkEnqueuer {
  fun enqueue(
    workRequest: PeriodicWorkRequest,
    uniqueWorkName: String
  )
}
