package com.jaltevio.auth.data.api

import com.jaltevio.auth.model.ConsentFormsResponse
import com.jaltevio.auth.model.ProxyNewsApiBody
import com.jaltevio.auth.model.RefreshTokenResponse
import com.jaltevio.auth.model.SocialProvidersResponse
import okhttp3.RequestBody
import okhttp3.ResponseBody
import retrofit2.Response
import retrofit2.http.Body
import retrofit2.http.GET
import retrofit2.http.Header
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

    @POST("https://api.loginradius.com/identity/v2/manage/account/access_token/refresh")
    suspend fun refreshAccessToken(
        @Query("apikey") apiKey: String,
        @Body body: ProxyNewsApiBody,
        @Header("X-LoginRadius-ApiSecret") secret: String,
    ): Response<RefreshTokenResponse>
}
