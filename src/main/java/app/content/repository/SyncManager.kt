/*
 * Declares sync control: suspend start, stop and token calls, plus read-only status values.
 */
package app.content.repository

import app.quota.Quota

interface SyncManager {

    val state: Quota

    val isSyncing: Boolean
    val retryCount: Int
    val isOnline: Boolean

    suspend fun startSync()

    suspend fun stopSync()

    suspend fun getSyncToken(): String?
}
