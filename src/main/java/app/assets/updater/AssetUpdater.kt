/*
 * Keeps a stored JS library zip in step with a remote copy by comparing Last-Modified times.
 * maybeUpdateAssets reads the URL from the config and issues a HEAD request through
 * fetchAssetLastModifiedDate. Only if the remote time is more than 120 seconds newer does it
 * download the zip with fetchAndUpdateAsset, unzip it, record the new time and delete older
 * versions. Both fetches wrap an enqueued call in a cancellable coroutine and share
 * parseLastModified. Any exception is logged rather than thrown to the caller.
 */
package app.assets.updater

import android.content.Context
import app.assets.AssetsStorage
import config.ConfigManager
import app.okhttp.OkHttpEngine
import app.okhttp.OkHttpRequest
import kotlinx.coroutines.suspendCancellableCoroutine
import network.NetworkResponse
import network.ResponseCallback
import tv.melsadex.sdk.utils.logger.MelsadexLog
import tv.melsadex.sdk.utils.sumologger.SumoLogger
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale
import java.util.TimeZone

internal object AssetUpdater {

    /**
     * Parses the HTTP-date form in US locale and GMT; a missing or blank header throws instead of
     * returning a date.
     */
    private fun parseLastModified(headNetworkResponse: NetworkResponse): Date {
        val headerValue = headNetworkResponse.header("Last-Modified")
        if (headerValue.isNullOrBlank()) {
            throw RuntimeException("Unexpected missing Last-Modified header")
        }
        val format = SimpleDateFormat("EEE, dd MMM yyyy HH:mm:ss z", Locale.US)
        format.timeZone = TimeZone.getTimeZone("GMT")
        return format.parse(headerValue)!!
    }

    suspend fun fetchAndUpdateAsset(context: Context, assetsUrl: String): Date {
        val client = OkHttpEngine()
        client.setTimeout(10000, java.util.concurrent.TimeUnit.MILLISECONDS)

        val request = OkHttpRequest.RequestBuilder().url(assetsUrl).headers(mapOf("Content-Encoding" to "br")).build()
        val call = client.newCall(request)
        // Suspends until ResponseCallback resumes the continuation; the cancel hook is set before
        // enqueue so cancelling also cancels the call.
        val response = suspendCancellableCoroutine<NetworkResponse> { continuation ->
            val callback = ResponseCallback(continuation)
            // Cancelling the coroutine cancels the pending request
            continuation.invokeOnCancellation { call.cancel() }
            call.enqueue(callback)
        }

        return response.use {
            // The body is saved before the header is parsed, so a bad Last-Modified throws after
            // the zip is stored; use closes the response either way.
            if (it.isSuccessful()) AssetsStorage.saveLibZip(context, it.body().byteStream()) else throw RuntimeException("Unable to fetch the Asset file, response not successful: code ${it.code()}")
            parseLastModified(it)
        }
    }

    suspend fun maybeUpdateAssets(context: Context, sumoLogger: SumoLogger?) {
        try {
            val config = ConfigManager.getConfig(context)
            // A missing endpoint or URL throws here and is caught below.
            val assetUrl = config.libJSEndpoint?.url!!
            val assetLastModifiedDateFromService = fetchAssetLastModifiedDate(assetUrl)
            val assetLastModifiedTimestampFromService = assetLastModifiedDateFromService.time / 1000
            // Both sides are in seconds; service 1000200 against stored 1000000 gives 200 > 120,
            // so it updates, while a gap of 120 or less skips.
            val shouldUpdate = assetLastModifiedTimestampFromService - AssetsStorage.getLastModified(context) > 120
            if (shouldUpdate) {
                MelsadexLog.d("AssetUpdater", "lib-js is outdated, starting update")
                val dateLastModifiedUpdated = fetchAndUpdateAsset(context, assetUrl)
                // The time is saved only after unzipping succeeds, so a failed unzip keeps the old
                // time and the next run tries again.
                AssetsStorage.unzipStoredLib(context)
                AssetsStorage.setLastModified(context, dateLastModifiedUpdated.time / 1000)
                AssetsStorage.deleteOldVersions(context)
            } else {
                MelsadexLog.d("AssetUpdater", "lib-js up to date")
            }
        } catch (e: Exception) {
            MelsadexLog.w("AssetUpdater", "Unable to update assets", e)
            sumoLogger?.logError("maybeUpdateAssets", "Unable to update assets", e)
        }
    }

    suspend fun fetchAssetLastModifiedDate(assetsUrl: String): Date {
        val client = OkHttpEngine()
        client.setTimeout(2000, java.util.concurrent.TimeUnit.MILLISECONDS)

        val request = OkHttpRequest.RequestBuilder().url(assetsUrl).head().build()
        val call = client.newCall(request)
        val response = suspendCancellableCoroutine<NetworkResponse> { continuation ->
            val callback = ResponseCallback(continuation)
            // Cancelling the coroutine cancels the pending request
            continuation.invokeOnCancellation { call.cancel() }
            call.enqueue(callback)
        }

        return response.use {
            if (!it.isSuccessful()) {
                throw RuntimeException("Unable to fetch the Asset file HEAD, response not successful: code ${it.code()}")
            }
            parseLastModified(it)
        }
    }
}
