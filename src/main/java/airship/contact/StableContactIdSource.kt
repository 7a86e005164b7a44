/*
 * Defines an Airship component that is given a context, a data store, a remote-data subscription
 * state and two id fetchers, and reports itself as component group 12.
 */
package airship.contact

import android.content.Context
import androidx.annotation.RestrictTo
import com.urbanairship.AirshipComponent
import com.urbanairship.PreferenceDataStore
import remotedata.SubscriptionState

@RestrictTo(RestrictTo.Scope.LIBRARY_GROUP)
class StableContactIdSource(
    context: Context,
    dataStore: PreferenceDataStore,
    private val remoteData: SubscriptionState,
    private val channelIdFetcher: () -> String,
    private val stableContactIdFetcher: suspend () -> String,
) : AirshipComponent(context, dataStore) {

    @RestrictTo(RestrictTo.Scope.LIBRARY_GROUP)
    override fun getComponentGroup(): Int = 12

    companion object
}
