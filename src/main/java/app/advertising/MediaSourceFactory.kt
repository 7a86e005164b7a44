package app.advertising

import ads2.AdConfigSource
import android.annotation.SuppressLint
import android.content.Context
import auth.InstallationStore
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.SharedFlow
import kotlinx.coroutines.flow.asSharedFlow
import java.util.UUID
import w2.c_2
import w2.d_2

class MediaSourceFactory(
    private val idClient: DataSourceFactory,
    private val randomId: MediaSourceFactoryListener,
    private val userPrefManager: InstallationStore
) : AdConfigSource {

    /**
     * replay = 1 means a collector that subscribes after initialize still receives the last id.
     */
    private val idFlow = MutableSharedFlow<String>(replay = 1)

    override fun getAdUnitIds(): SharedFlow<String> = idFlow.asSharedFlow()

    // Stored identifier when registered, otherwise a random id marked with "r:"
    private fun resolveUserId(userPrefManager: InstallationStore): String? {
        return when {
            userPrefManager.isInstallationRegistered ->
                userPrefManager.installationIdentifier
            else -> "r:" + randomId.generateId()
        }
    }

    private fun fetchAdvertisingIdResult(context: Context): d_2<String?, Throwable> {
        vo.a_2.a.a("Setting up installation unique id...")
        // Any Throwable from the lookup becomes a failure result instead of escaping initialize.
        val result: d_2<String?, Throwable> = try {
            c_2(idClient.fetchAdvertisingId(context))
        } catch (throwable: Throwable) {
            w2.a_2(throwable)
        }
        if (result is c_2) {
            // A successful lookup overwrites the stored identifier, even when the returned id is
            // null.
            storeAdvertisingId(userPrefManager, result.b())
        }
        // Both branches yield c_2, so a failed lookup still produces an id.
        return when (result) {
            is c_2 -> result
            is w2.a_2 -> {
                vo.a_2.a.o("Cannot get advertising id: ${result.c().message}")
                // The random fallback is not stored, so each failed lookup on an unregistered
                // installation yields a different id.
                val userId = resolveUserId(userPrefManager)
                c_2(userId)
            }
        }
    }

    private fun storeAdvertisingId(userPrefManager: InstallationStore, advertisingId: String?) {
        userPrefManager.installationIdentifier = advertisingId
    }

    @SuppressLint("CheckResult")
    override suspend fun initialize(ctx: Context) {
        val fetchAdvertisingId = fetchAdvertisingIdResult(ctx)
        if (fetchAdvertisingId is c_2) {
            val retrievedId = fetchAdvertisingId.b()
            vo.a_2.a.a("AdvertisingIdHelper obtained userId: $retrievedId")
            // A null id is emitted as an empty string, so collectors never see null.
            idFlow.emit(retrievedId.orEmpty())
        }
    }


    class UuidRandomIdGenerator : MediaSourceFactoryListener {
        /**
         * Returns a fresh random UUID on every call.
         */
        override fun generateId() = UUID.randomUUID().toString()
    }

    interface MediaSourceFactoryListener {
        fun generateId(): String
    }
}
