/*
 * Creates the NewsApi Retrofit client from the given OkHttpClient, the base URL in AppInfo and a
 * Moshi converter built by MoshiModule, which is rebuilt for every client.
 */
package app.di2

import app.config2.AppInfo
import com.jaltevio.data.news.remote.NewsApi
import okhttp3.OkHttpClient
import retrofit2.Retrofit
import retrofit2.converter.moshi.MoshiConverterFactory

object NewsApiModule {

    private fun createRetrofitBuilder(okHttpClient: OkHttpClient, url: String): Retrofit.Builder =
        Retrofit.Builder()
            .client(okHttpClient)
            .addConverterFactory(MoshiConverterFactory.create(MoshiModule.moshi()))
            .baseUrl(url)

    fun provideNewsApi(
        okHttpClient: OkHttpClient,
        appInfo: AppInfo,
    ): com.jaltevio.data.news.remote.NewsApi {
        // Retrofit's baseUrl throws if appInfo.baseUrl cannot be parsed or if its path does not
        // end in a slash.
        val retrofitBuilder =
            createRetrofitBuilder(okHttpClient, appInfo.baseUrl)
        val retrofit = retrofitBuilder.build()
        return retrofit.create(com.jaltevio.data.news.remote.NewsApi::class.java)
    }
}
