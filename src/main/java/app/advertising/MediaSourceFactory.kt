/*
 * Supplies one user identifier to ad configuration consumers through a shared flow that replays
 * its latest value. initialize fetches the advertising id through DataSourceFactory and saves it
 * in InstallationStore, or clears the saved id when the lookup returns null. If the lookup throws,
 * it falls back to the registered installation id or to a random id prefixed with "r:". Each
 * initialize call emits exactly one value.
 */
package app.advertising

import ads2.AdConfigSource
import android.annotation.SuppressLint
import android.content.Context
import auth.InstallationStore
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.SharedFlow
import kotlinx.coroutines.flow.asSharedFlow
import java.util.UUID
import result.Failure
import result.Success
import result.Result

class MediaSourceFactory(
    private val idClient: DataSourceFactory,
    private val randomId: MediaSourceFactoryListener,
    private val userPrefManager: InstallationStore
) : AdConfigSource {

    /**
     * With a replay of one, only the newest id is kept, so a collector that subscribes after
     * initialize still receives it.
     */
    private val idFlow = MutableSharedFlow<String>(replay = 1)

    override val adUnitIds: SharedFlow<String> get() = idFlow.asSharedFlow()

    // Stored identifier when registered, otherwise a random id marked with "r:"
    private fun resolveUserId(userPrefManager: InstallationStore): String? {
        return when {
            userPrefManager.isInstallationRegistered() ->
                userPrefManager.installationID
            else -> "r:" + randomId.generateId()
        }
    }

    private fun fetchAdvertisingIdResult(context: Context): Result<String?, Throwable> {
        vo.a_2.a.a("Setting up installation unique id...")
        // Every Throwable is wrapped in a Failure instead of propagating, not only the exceptions
        // that fetchAdvertisingId declares.
        val result: Result<String?, Throwable> = try {
            Success(idClient.fetchAdvertisingId(context))
        } catch (throwable: Throwable) {
            Failure(throwable)
        }
        // Only a successful lookup updates the store. On failure the stored values are left
        // untouched, so resolveUserId reads what was there before.
        if (result is Success) {
            storeAdvertisingId(userPrefManager, result.value)
        }
        // Both branches yield Success, so a failed lookup still produces an id.
        return when (result) {
            is Success -> result
            is Failure -> {
                vo.a_2.a.o("Cannot get advertising id: ${result.error.message}")
                val userId = resolveUserId(userPrefManager)
                Success(userId)
            }
        }
    }

    private fun storeAdvertisingId(userPrefManager: InstallationStore, advertisingId: String?) {
        // A non-null id overwrites the stored identifier; a null id clears it, so no stale id
        // remains.
        advertisingId?.let { userPrefManager.setInstallationIdentifier(it) } ?: userPrefManager.clearInstallationIdentifier()
    }

    @SuppressLint("CheckResult")
    override suspend fun initialize(ctx: Context) {
        val fetchAdvertisingId = fetchAdvertisingIdResult(ctx)
        if (fetchAdvertisingId is Success) {
            val retrievedId = fetchAdvertisingId.value
            vo.a_2.a.a("AdvertisingIdHelper obtained userId: $retrievedId")
            // The flow carries non-null strings, so a null id is emitted as an empty string.
            idFlow.emit(retrievedId.orEmpty())
        }
    }


    /**
     * Each call returns a fresh random UUID, so an unregistered installation gets a different
     * fallback id on every initialize.
     */
    class UuidRandomIdGenerator : MediaSourceFactoryListener {
        override fun generateId() = UUID.randomUUID().toString()
    }

    interface MediaSourceFactoryListener {
        fun generateId(): String
    }
}
