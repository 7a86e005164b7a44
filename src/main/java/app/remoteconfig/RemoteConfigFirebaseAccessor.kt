/*
 * Backs RemoteConfig with Firebase Remote Config. initialize sets up Firebase, activates cached
 * values, loads the XML defaults and starts a fetch. Each successful fetch, from initialize or
 * from the suspending fetch, goes through onRemoteConfigsFetched. That method activates the
 * fetched values and then signals collectors of the shared flow. Reads return the active Firebase
 * values directly.
 */
package app.remoteconfig

import android.content.Context
import remoteconfig.RemoteConfig
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import com.google.firebase.FirebaseApp
import com.google.firebase.remoteconfig.FirebaseRemoteConfig
import com.google.firebase.remoteconfig.FirebaseRemoteConfigSettings
import com.google.firebase.remoteconfig.internal.DefaultsXmlParser
import kotlinx.coroutines.flow.SharedFlow
import kotlinx.coroutines.flow.asSharedFlow
import java.util.concurrent.Executor
import java.util.concurrent.TimeUnit
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlin.coroutines.resume
import kotlin.coroutines.suspendCoroutine

class RemoteConfigFirebaseAccessor : RemoteConfig {
    companion object {
        /**
         * Describes how often the feature flags will fetch from remote (1 minute currently)
         */
        private val fetchIntervalSeconds: Long = TimeUnit.MINUTES.toSeconds(1)
    }

    /**
     * The flow has no replay or buffer, so an event reaches only collectors subscribed at that
     * moment. A collector that starts later misses earlier fetches.
     */
    private val eventFlow: MutableSharedFlow<Any> by lazy { MutableSharedFlow() }

    /**
     * The instance is created on first use. initialize calls FirebaseApp.initializeApp before
     * touching it, so reads are expected only after initialize.
     */
    private val firebaseConfig by lazy { FirebaseRemoteConfig.getInstance() }

    override suspend fun getConfigsFetchedFlow(): SharedFlow<Any> =
        eventFlow.asSharedFlow()

    override fun initialize(appContext: Context, isDebugBuild: Boolean) {
        FirebaseApp.initializeApp(appContext)

        firebaseConfig.apply {
            // Immediately activate
            activate()
            setConfigSettingsAsync(
                FirebaseRemoteConfigSettings.Builder()
                    .build()
            )
            // Set our defaults
            setDefaultsAsync(
                DefaultsXmlParser.getDefaultsFromXml(
                    appContext,
                    R.xml.remote_config_defaults
                ) as Map<String, Any>
            )

            // Now activate the latest
            fetch(if (isDebugBuild) { 0 } else { fetchIntervalSeconds }).addOnSuccessListener {
                // In debug builds the interval is 0, so cached values are never reused. Otherwise,
                // values fetched less than a minute ago are reused instead of fetching again.
                onRemoteConfigsFetched()
            }
        }
    }

    override fun getBoolean(key: String): Boolean =
        firebaseConfig.getBoolean(key)

    override fun getValue(key: String): String =
        firebaseConfig.getString(key)

    /**
     * Resumes once the fetch has finished; a failed fetch leaves the current values in place.
     */
    override suspend fun fetch() = suspendCoroutine { cont ->
        firebaseConfig.fetch(fetchIntervalSeconds).addOnCompleteListener(Executor { it.run() }) { task ->
            if (task.isSuccessful) onRemoteConfigsFetched()
            // This runs whether or not the task succeeded, so the caller resumes once for each
            // fetch.
            cont.resume(Unit)
        }
    }

    @Synchronized
    private fun onRemoteConfigsFetched() {
        firebaseConfig.activate().addOnCompleteListener {
            CoroutineScope(Dispatchers.Unconfined).launch { eventFlow.emit(Any()) }
        }
    }
}
