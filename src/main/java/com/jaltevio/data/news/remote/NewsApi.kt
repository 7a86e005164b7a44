package com.jaltevio.data.news.remote

import com.jaltevio.data.news.remote.model.MeteredPaywallDateResponseDto
import retrofit2.http.GET
import retrofit2.http.Url

interface NewsApi {
    @GET
    suspend fun getPaywallDate(@Url url: String): MeteredPaywallDateResponseDto
}
