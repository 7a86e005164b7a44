/*
 * Builds the app's OkHttpClient through HttpClientFactory, passing the context's cache directory
 * and a header config taken from AppInfo plus a generated user agent. It also supplies a
 * KeyValueWriter that stores each value as a Crashlytics custom key.
 */
package app.di3

import android.content.Context
import android.os.Build
import app.config2.AppInfo
import com.google.firebase.crashlytics.FirebaseCrashlytics
import config.teaser.FlavorConfig
import network.http.HttpClientFactory
import app.domain.check.KeyValueWriter
import okhttp3.OkHttpClient

object NetworkModule {

    fun createOkHttpClient(
        context: Context,
        appInfo: AppInfo,
        flavorConfig: FlavorConfig
    ): OkHttpClient {
        // The user agent combines values from two sources: the application id comes from
        // FlavorConfig and the version name comes from AppInfo.
        val userAgent = makeUserAgent(flavorConfig.applicationId, appInfo.versionName)
        return HttpClientFactory.createHttpClient(
            context.cacheDir,
            HttpClientFactory.HeadersConfig(
                appInfo.versionCode,
                appInfo.versionName,
                userAgent,
                appInfo.isDebug
            )
        )
    }

    private fun makeUserAgent(appId: String, appName: String): String {
        // For example, SDK level 33, application id app.id and version name 2.1 give "Android/33
        // app.id/2.1".
        return "Android/" + Build.VERSION.SDK_INT + " " + appId + "/" + appName
    }

    fun createCrashLogger(): KeyValueWriter = CrashlyticsLogger()
}

class CrashlyticsLogger internal constructor() : KeyValueWriter {
    /**
     * Each write looks up the Crashlytics singleton instead of holding a reference to it.
     */
    override fun putString(key: String, value: String) {
        FirebaseCrashlytics.getInstance().setCustomKey(key, value)
    }

    override fun putInt(key: String, value: Int) {
        FirebaseCrashlytics.getInstance().setCustomKey(key, value)
    }
}
