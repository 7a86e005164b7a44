/*
 * Exposes the last clean-db attempt time as start and the last success time as end, reading the
 * store on every access.
 */
package app.migration

import app.content.repository.TimeRange
import app.storage.CleanDbStore

/**
 * Clean database stats data source.
 */
class CleanDbStatsSource(
        private val cleanDbStatsPrefs: CleanDbStore
): TimeRange {

    override val start: Long
        get() = cleanDbStatsPrefs.lastAttemptTime

    override val end: Long
        get() = cleanDbStatsPrefs.lastSuccessTime
}
