/*
 * Reads ad player, ad core and ad loader assets through AssetsStorage on the IO dispatcher, so
 * callers suspend instead of blocking their thread.
 */
package app.assets

import android.content.Context
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

object AssetLoader {

    /**
     * forceOverride is passed through to storage unchanged.
     */
    internal suspend fun loadAdLoaderWithVersion(context: Context, forceOverride: Boolean = false): AdLoaderJs? =
        withContext(Dispatchers.IO) {
            AssetsStorage.getAdLoaderJSFileWithLastVersion(context, forceOverride)
        }

    suspend fun getHtmlPlayer(assetVersion: String, context: Context): String? =
        withContext(Dispatchers.IO) {
            // Each getter reads a fixed file name under the given asset version and yields null
            // when storage returns none.
            AssetsStorage.getFileOrRetry(context, assetVersion, "adplayer.min.html")
        }

    suspend fun getJsAdCore(assetVersion: String, context: Context): String? =
        withContext(Dispatchers.IO) {
            AssetsStorage.getFileOrRetry(context, assetVersion, "adcore.min.js")
        }

}
