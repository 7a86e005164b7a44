/*
 * Fetches Instagram post embed data from the Graph API through Retrofit, RxJava and Moshi.
 * createRetrofitBuilder supplies the builder from which Endpoints can be created. fetchEmbed then
 * requests the post URL, retries server errors and turns any failure into the empty response.
 */
package com.jaltevio.instagram.data

import com.squareup.moshi.Moshi
import logging.Logger
import io.reactivex.Single
import okhttp3.OkHttpClient
import retrofit2.HttpException
import retrofit2.Retrofit
import retrofit2.adapter.rxjava2.RxJava2CallAdapterFactory
import retrofit2.converter.moshi.MoshiConverterFactory
import retrofit2.http.GET
import retrofit2.http.Query

object InstagramRemoteService {

    @JvmStatic
    fun fetchEmbed(
        endpoints: Endpoints,
        instagramId: String,
        accessToken: String
    ): Single<InstagramEmbedResponse> {
        // Errors are logged, then swallowed, so subscribers get EMPTY as a success value, never
        // onError.
        return endpoints.getEmbed("https://www.instagram.com/p/$instagramId", accessToken)
            .retry { count, throwable -> shouldRetry(count, throwable) }
            .doOnError { throwable -> Logger.logError(throwable) }
            .onErrorReturnItem(InstagramEmbedResponse.EMPTY)
    }

    /**
     * RxJava passes a count starting at 1, so a 5xx error is retried at counts 1 and 2 and fails
     * at 3. Other errors fail at once.
     */
    private fun shouldRetry(count: Int, throwable: Throwable): Boolean {
        return throwable is HttpException && throwable.code() >= 500 && count < 3
    }

    interface Endpoints {

        /**
         * The relative path resolves against the graph.facebook.com base URL, and Retrofit
         * URL-encodes both query values.
         */
        @GET("v8.0/instagram_oembed/")
        fun getEmbed(
            @Query("url") url: String,
            @Query("access_token") accessToken: String
        ): Single<InstagramEmbedResponse>
    }

    fun createRetrofitBuilder(
        okHttpClient: OkHttpClient,
        moshi: Moshi
    ): Retrofit.Builder = Retrofit.Builder()
        .client(okHttpClient)
        .addCallAdapterFactory(RxJava2CallAdapterFactory.create())
        .addConverterFactory(MoshiConverterFactory.create(moshi))
        .baseUrl("https://graph.facebook.com/")
}
