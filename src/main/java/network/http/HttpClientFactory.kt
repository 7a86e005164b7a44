/*
 * Builds an OkHttpClient with a 10 MiB disk response cache, request logging and fixed identifying
 * headers taken from HeadersConfig. The debug flag in the same config picks full body logging or
 * basic logging.
 */
package network.http

import java.io.File
import okhttp3.Cache
import okhttp3.Interceptor
import okhttp3.OkHttpClient
import okhttp3.logging.HttpLoggingInterceptor

object HttpClientFactory {

    private fun createHeaderInterceptor(config : HeadersConfig) = Interceptor { chain ->
        val originalRequest = chain.request()
        // header() replaces any existing value for the name rather than adding a second one.
        val modifiedRequest = originalRequest.newBuilder()
            .header("User-Agent", config.userAgent)
            .header("App-Version-Code", config.appVersionCode.toString())
            .header("App-Version-Name", config.appVersionName)
            .header("App-Platform", "android")
            .build()
        chain.proceed(modifiedRequest)
    }

    private fun createLoggingInterceptor(isDebug : Boolean) = HttpLoggingInterceptor().setLevel(
        if (isDebug) HttpLoggingInterceptor.Level.BODY else HttpLoggingInterceptor.Level.BASIC
    )

    fun createHttpClient(cacheDir: File, headersConfig: HeadersConfig) : OkHttpClient {
        val cacheSize = 10L * 1024 * 1024

        // Logging is added before the header interceptor, so the logged request does not yet carry
        // these headers.
        return OkHttpClient.Builder()
            .cache(Cache(cacheDir, cacheSize))
            .addInterceptor(createLoggingInterceptor(headersConfig.isDebug))
            .addInterceptor(createHeaderInterceptor(headersConfig))
            .build()
    }

    data class HeadersConfig(
        val appVersionCode: Int,
        val appVersionName: String,
        val userAgent: String,
        val isDebug: Boolean
    )
}
