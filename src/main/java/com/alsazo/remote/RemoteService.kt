/*
 * Builds one shared Moshi instance when the object is first loaded, with a polymorphic adapter for
 * article content blocks and a factory for ArticleResponse, and plugs it into the Retrofit
 * instance that init creates. init(config) must run before create(), because retrofit is lateinit
 * and create() reads it. Every endpoint takes its address through @Url, so callers pass a full or
 * base-relative URL on each call.
 */
package com.alsazo.remote

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.Moshi
import com.alsazo.remote.model.ArticleResponse
import com.alsazo.remote.model.AuthorBioResponse
import com.alsazo.remote.model.ConfigResponse
import com.alsazo.remote.model.TopicResponse
import com.alsazo.remote.model.content.ArticleContent
import com.alsazo.remote.model.content.ContentEmbed
import com.alsazo.remote.model.content.ContentFactbox
import com.alsazo.remote.model.content.ContentGallery
import com.alsazo.remote.model.content.ContentIgnored
import com.alsazo.remote.model.content.ContentImage
import com.alsazo.remote.model.content.ContentInstagram
import com.alsazo.remote.model.content.ContentLiveEvent
import com.alsazo.remote.model.content.ContentParagraph
import com.alsazo.remote.model.content.ContentPodcast
import com.alsazo.remote.model.content.ContentTweet
import com.alsazo.remote.model.content.ContentType
import com.alsazo.remote.model.content.ContentVideo
import com.alsazo.remote.util.DefaultOnDataMismatchAdapter
import com.alsazo.remote.util.GenericPolymorphicJsonAdapterFactory
import io.reactivex.t_2
import okhttp3.OkHttpClient
import okhttp3.ResponseBody
import retrofit2.Retrofit
import retrofit2.adapter.rxjava2.Result
import retrofit2.adapter.rxjava2.RxJava2CallAdapterFactory
import retrofit2.converter.moshi.MoshiConverterFactory
import retrofit2.http.GET
import retrofit2.http.Header
import retrofit2.http.Url

object RemoteService {

    /**
     * Each call asks Retrofit for a new Endpoints proxy; calling this before init throws
     * UninitializedPropertyAccessException.
     */
    @JvmStatic
    fun create(): Endpoints = retrofit.create(Endpoints::class.java)

    /**
     * Header name for conditional requests: getTopic sends the caller's ETag under it and returns
     * a Result, so callers see the raw response outcome instead of a stream error.
     */
    private const val IF_NONE_MATCH = "If-None-Match"

    /**
     * Keeps the Config from the latest init call; each init call replaces it.
     */
    private var config: Config? = null
    /**
     * Assigned only in init, so it stays uninitialized until init runs.
     */
    private lateinit var retrofit: Retrofit

    /**
     * Built in the object's initializer, so it exists before init and is also available to any
     * Retrofit built through createRetrofitBuilder.
     */
    val moshi: Moshi

    init {
        moshi = Moshi.Builder()
            .add(createPolymorphicAdapterFactory())
            .add(createDefaultArticleResponseAdapterFactory())
            .build()
    }

    /**
     * Registers a factory for ArticleResponse that is given ArticleResponse.IGNORED and a true
     * flag; what it does with them is up to DefaultOnDataMismatchAdapter.
     */
    private fun createDefaultArticleResponseAdapterFactory(): JsonAdapter.Factory {
        return DefaultOnDataMismatchAdapter.newFactory(
            ArticleResponse::class.java,
            ArticleResponse.IGNORED,
            true
        )
    }

    /**
     * The subtype is chosen from data.type, for example {"data":{"type":T}} picks the class mapped
     * to T. A type with no mapping becomes ContentIgnored(unknownType) through the default factory
     * rather than a known subtype.
     */
    private fun createPolymorphicAdapterFactory(): GenericPolymorphicJsonAdapterFactory {
        return GenericPolymorphicJsonAdapterFactory.Builder(
            ArticleContent::class.java
        )
            // The content type is read from the nested "data" object
            .setKey { jsonObject -> ((jsonObject["data"] as Map<*, *>)["type"].toString()) }
            .setLenient(true)
            .map(ContentType.Paragraph.type, ContentParagraph::class.java)
            .map(ContentType.Image.type, ContentImage::class.java)
            .map(ContentType.Video.type, ContentVideo::class.java)
            .map(ContentType.Gallery.type, ContentGallery::class.java)
            .map(ContentType.Tweet.type, ContentTweet::class.java)
            .map(ContentType.Instagram.type, ContentInstagram::class.java)
            .map(ContentType.Embed.type, ContentEmbed::class.java)
            .map(ContentType.LiveEvent.type, ContentLiveEvent::class.java)
            .map(ContentType.Podcast.type, ContentPodcast::class.java)
            .map(ContentType.Factbox.type, ContentFactbox::class.java)
            .map(ContentType.Ignored.type, ContentIgnored::class.java)
            .setDefaultFactoryForUnKnownType { unknownType -> ContentIgnored(unknownType) }
            .build()

    }

    interface Endpoints {
        @GET
        fun getTopic(
            @Header(IF_NONE_MATCH) eTag: String,
            @Url url: String
        ): t_2<Result<TopicResponse>>

        @GET
        fun getArticle(@Url url: String): t_2<ArticleResponse>

        @GET
        fun getConfig(@Url url: String): t_2<ConfigResponse>

        @GET
        fun getAuthorBio(@Url url: String): t_2<AuthorBioResponse>

        /**
         * Returns the raw ResponseBody, so the Moshi converter does not parse this response.
         */
        @GET
        fun getIcons(@Url url: String): t_2<ResponseBody>
    }

    /**
     * A later call rebuilds retrofit, but Endpoints proxies created earlier keep the old instance.
     */
    @JvmStatic
    fun init(config: Config) {
        this.config = config
        retrofit = createRetrofitBuilder(config.okHttpClient, config.baseUrl)
            .build()
    }

    /**
     * Public so other code can build a Retrofit that uses the same Moshi and RxJava2 call adapter;
     * the caller must still call build().
     */
    fun createRetrofitBuilder(client: OkHttpClient, baseUrl: String): Retrofit.Builder {
        return Retrofit.Builder()
            .client(client)
            .addCallAdapterFactory(RxJava2CallAdapterFactory.create())
            .addConverterFactory(MoshiConverterFactory.create(moshi))
            .baseUrl(baseUrl)
    }

    /**
     * Holds the base URL and the OkHttpClient that init passes into the Retrofit builder.
     */
    data class Config(
        val baseUrl: String,
        val okHttpClient: OkHttpClient
    )
}
