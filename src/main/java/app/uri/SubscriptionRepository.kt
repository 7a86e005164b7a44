/*
 * Declares a suspending lookup of an optional URI plus an availability check.
 */
package app.uri

import android.net.Uri

interface SubscriptionRepository {

    suspend fun fetchUri(): Uri?

    fun isAvailable(): Boolean
}
