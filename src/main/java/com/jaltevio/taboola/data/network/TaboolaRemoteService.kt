/*
 * Builds a Retrofit client over the given OkHttpClient, with Moshi for JSON and RxJava2 for
 * results, and exposes the Endpoints interface. Neither Retrofit nor Moshi is built until
 * createEndpoints is first called.
 */
package com.jaltevio.taboola.data.network

import com.squareup.moshi.Moshi
import io.reactivex.Observable
import io.reactivex.Single
import okhttp3.OkHttpClient
import retrofit2.Retrofit
import retrofit2.adapter.rxjava2.Result
import retrofit2.adapter.rxjava2.RxJava2CallAdapterFactory
import retrofit2.converter.moshi.MoshiConverterFactory
import retrofit2.http.GET
import retrofit2.http.Url

internal class TaboolaRemoteService internal constructor(
    okHttpClient: OkHttpClient
) {
    private val httpClient: OkHttpClient = okHttpClient
    /**
     * Built on first use; the builder reads moshi, so forcing retrofit also initializes moshiLazy.
     */
    private val retrofitLazy: Lazy<Retrofit> = lazy { getRetrofitBuilder().build() }
    private val moshiLazy: Lazy<Moshi> = lazy { Moshi.Builder().build() }

    private val retrofit: Retrofit by retrofitLazy
    private val moshi: Moshi by moshiLazy

    private fun getRetrofitBuilder(): Retrofit.Builder {
        return  Retrofit.Builder()
            .client(httpClient)
            .addCallAdapterFactory(RxJava2CallAdapterFactory.create())
            .addConverterFactory(MoshiConverterFactory.create(moshi))
            .baseUrl("https://www.newspaper.example")
    }

    interface Endpoints {
        @GET
        fun getTaboolaRecommendations(@Url url : String) : Single<RemoteTaboolaRecommendationResponse>

        @GET
        fun visibilityNotification(@Url url : String) : Observable<Result<String>>
    }

    fun createEndpoints() : Endpoints = retrofit.create(Endpoints::class.java)
}
