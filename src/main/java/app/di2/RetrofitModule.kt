/*
 * Creates the InstagramApi Retrofit service on the given OkHttpClient, converting bodies with the
 * given Moshi against the graph.facebook.com base url.
 */
package app.di2

import com.jaltevio.data.news.remote.InstagramApi
import com.squareup.moshi.Moshi
import okhttp3.OkHttpClient
import retrofit2.Retrofit
import retrofit2.converter.moshi.MoshiConverterFactory

object RetrofitModule {

    fun createInstagramApi(okHttpClient: OkHttpClient, moshi: Moshi): InstagramApi {
        return createRetrofitBuilder(
            okHttpClient,
            moshi
        ).build()
            .create(InstagramApi::class.java)
    }

    /**
     * Returns an unbuilt builder; relative paths in InstagramApi resolve against the base url,
     * which ends in a slash.
     */
    private fun createRetrofitBuilder(okHttpClient: OkHttpClient, moshi: Moshi): Retrofit.Builder {
        return Retrofit.Builder()
            .client(okHttpClient)
            .addConverterFactory(MoshiConverterFactory.create(moshi))
            .baseUrl("https://graph.facebook.com/")
    }
}
