/*
 * Test helpers that build a starting run state from a WorkSpec, test whether that state can run,
 * and pull a stored enqueue time back so work waits no longer.
 */
@file:RestrictTo(RestrictTo.Scope.LIBRARY_GROUP)

package androidx.work.testing

import androidx.annotation.RestrictTo
import androidx.work.impl.WorkManagerImpl
import androidx.work.impl.model.WorkSpec

/**
 * @hide
 */
internal fun InternalWorkState(spec: WorkSpec): InternalWorkState {
  // Constraints count as met only when the spec has none, and initial delay only when it is zero.
  return InternalWorkState(
    generation = spec.generation,
    constraintsMet = !spec.hasConstraints(),
    initialDelayMet = spec.initialDelay == 0L,
    periodDelayMet = true,
    spec.hasConstraints(),
    spec.isPeriodic
  )
}

/**
 * @hide
 */
fun InternalWorkState.isRunnable(): Boolean {
  return constraintsMet && initialDelayMet && periodDelayMet
}

/**
 * Moves lastEnqueueTime of a WorkSpec such that the next runtime estimate occurs immediately.
 *
 * @hide
 */
internal fun WorkManagerImpl.rewindLastEnqueueTime(id: String) {
  val workSpecDao = workDatabase.workSpecDao()
  val workSpec = workSpecDao.getWorkSpec(id)
    ?: throw IllegalStateException("WorkSpec is already deleted from WM's db")
  val now = System.currentTimeMillis()
  val timeUntilNextRun = workSpec.calculateNextRunTime() - now
  if (timeUntilNextRun > 0) {
    // Example: next run due 5000 ms from now moves lastEnqueueTime 5000 ms earlier; work already
    // due is left untouched.
    workSpecDao.setLastEnqueuedTime(id, workSpec.lastEnqueueTime - timeUntilNextRun)
  }
}
