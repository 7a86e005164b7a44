package com.jaltevio.auth.data.api

import com.jaltevio.auth.model.ConsentFormsResponse
import com.jaltevio.auth.model.ProxyNewsApiBody
import com.jaltevio.auth.model.RefreshTokenResponse
import com.jaltevio.auth.model.SocialProvidersResponse
import com.jaltevio.auth.model.SottResponse
import app.account.DeleteAccountResponse
import okhttp3.RequestBody
import okhttp3.ResponseBody
import retrofit2.Response
import retrofit2.http.Body
import retrofit2.http.GET
import retrofit2.http.POST
import retrofit2.http.PUT
import retrofit2.http.Query
import retrofit2.http.Url

/**
 * The LoginRadius REST calls the SDK does not cover.
 */
interface LoginRadiusApi {

    @GET
    suspend fun activeConsents(@Url url: String, @Query("apikey") apiKey: String): List<ConsentFormsResponse>

    @GET
    suspend fun socialProviders(@Url url: String, @Query("apikey") apiKey: String): SocialProvidersResponse

    @PUT
    suspend fun acceptConsents(
        @Url url: String,
        @Query("apikey") apikey: String,
        @Query("access_token") accessToken: String,
        @Body requestBody: RequestBody,
    ): Response<ResponseBody>

    /** Asks the news API proxy for a secure one-time token (SOTT), which a registration carries. */
    @POST
    suspend fun generateSott(@Url url: String, @Body body: ProxyNewsApiBody, @Query("apikey") proxyKey: String): SottResponse

    /** Asks the news API proxy to delete the signed-in user's account. */
    @POST
    suspend fun deleteAccount(@Url url: String, @Body body: ProxyNewsApiBody, @Query("apikey") proxyKey: String): Response<DeleteAccountResponse>

    /**
     * Asks the news API proxy, which holds the LoginRadius secret, for a new token pair. [secret] is
     * the app id that the proxy knows the app by.
     */
    @POST("proxy")
    suspend fun refreshAccessToken(
        @Query("apikey") apiKey: String,
        @Body body: ProxyNewsApiBody,
        @Query("appid") secret: String,
    ): Response<RefreshTokenResponse>
}
