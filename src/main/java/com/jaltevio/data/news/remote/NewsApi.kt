/*
 * Retrofit declaration of the news endpoints, where every call takes its full address at call time
 * through @Url. Methods that return a bare body throw on a non-2xx status. Those wrapped in
 * Response hand the caller the status, the headers and a nullable body.
 */
package com.jaltevio.data.news.remote

import com.alsazo.remote.model.ArticleResponse
import com.alsazo.remote.model.AuthorBioResponse
import com.jaltevio.data.news.remote.model.LatestTopicResponseDto
import com.jaltevio.data.news.remote.model.MeteredPaywallDateResponseDto
import com.jaltevio.data.news.remote.model.PodcastResponseDto
import com.jaltevio.data.news.remote.model.TopicResponseDto
import com.jaltevio.data.news.remote.model.WelveRixResponseDto
import okhttp3.RequestBody
import retrofit2.Response
import retrofit2.http.Body
import retrofit2.http.GET
import retrofit2.http.Header
import retrofit2.http.POST
import retrofit2.http.Url

interface NewsApi {
    @GET
    suspend fun getArticle(@Url url: String): ArticleResponse

    @GET
    suspend fun getAuthorBio(@Url url: String): AuthorBioResponse

    @GET
    suspend fun getPaywallDate(@Url url: String): MeteredPaywallDateResponseDto

    @GET
    suspend fun getPodcast(@Url url: String): PodcastResponseDto

    /**
     * The stored ETag goes out as If-None-Match, so an unchanged topic answers 304 with no body.
     */
    @GET
    suspend fun getTopic(
        @Header("If-None-Match") eTag: String,
        @Url url: String
    ): Response<TopicResponseDto>

    /**
     * Posts the selected topic URLs and gets back their latest articles as one list.
     */
    @POST
    suspend fun getLatestNews(
        @Url url: String,
        @Body body: RequestBody
    ): Response<LatestTopicResponseDto>

    /**
     * Wrapped in Response, so a failed status comes back as a value with a null body instead of as
     * an exception.
     */
    @GET
    suspend fun getWelveRix(@Url url: String): Response<WelveRixResponseDto>
}
