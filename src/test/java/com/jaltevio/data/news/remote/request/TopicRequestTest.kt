/*
 * Runs TopicRequest against a local content server with a Realm-backed topic store, then checks
 * what the request writes and returns. The request is built from the app's own module factories.
 * Each test passes the topic's URL, its key and a stored ETag, empty for a first fetch, then reads
 * the topic back through the same TopicDao.
 */
package com.jaltevio.data.news.remote.request

import app.di2.NewsApiModule
import app.injection.AppModule
import app.injection.MelsadexModule
import app.news.topic.TopicDao
import com.jaltevio.data.news.db.article.ArticleDbo
import com.jaltevio.data.news.db.author.AuthorDbo
import com.jaltevio.data.news.db.config.AppConfigDbo
import com.jaltevio.data.news.db.config.RealmAppConfigStore
import com.jaltevio.data.news.db.content.ContentDbo
import com.jaltevio.data.news.db.tag.TagDbo
import com.jaltevio.data.news.db.topic.NewsTopicDbo
import contentserver.ContentServer
import io.realm.kotlin.Realm
import io.realm.kotlin.RealmConfiguration
import kotlinx.coroutines.runBlocking
import okhttp3.OkHttpClient
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import result.Failure
import result.Success

/** A topic's teasers fetched from the content API stand-in into the news cache. */
@RunWith(RobolectricTestRunner::class)
class TopicRequestTest {

    private val context = RuntimeEnvironment.getApplication()
    /**
     * The server is started but not pointed at the app, because the tests give the request full
     * URLs built from baseUrl.
     */
    private val server = ContentServer().start()
    /**
     * Lists the record classes that the topic, its articles and the config store use.
     */
    private val realm = Realm.open(
        RealmConfiguration.Builder(
            schema = setOf(NewsTopicDbo::class, ArticleDbo::class, AppConfigDbo::class, TagDbo::class, AuthorDbo::class, ContentDbo::class)
        ).build()
    )
    private val topicDao = TopicDao(realm)
    private val request = TopicRequest(
        NewsApiModule.provideNewsApi(OkHttpClient(), AppModule.createApiConfig(context)),
        topicDao,
        MelsadexModule.createArticleAdConfig(context),
        RealmAppConfigStore(realm),
    )

    @After
    fun stopServer() = server.stop()

    @Test
    fun storesTheTopicWithItsETagAndKeepsItWhenNotModified() = runBlocking {
        val url = "${server.baseUrl()}list/1/topics/news"

        // The first call starts with no stored ETag.
        assertEquals(Success(Unit), request.execute(TopicRequest.Input(url, "news", "")))
        val stored = topicDao.findTopicByKey("news")!!
        // The first response must have left an ETag on the topic.
        val eTag = stored.eTag!!
        assertEquals("Harbour bridge reopens after repairs", stored.articles.first().title)

        // The server answers 304 to the stored ETag: the stored teasers and ETag stay.
        assertEquals(Success(Unit), request.execute(TopicRequest.Input(url, "news", eTag)))
        val kept = topicDao.findTopicByKey("news")!!
        assertEquals(eTag, kept.eTag)
        assertEquals(stored.articles.map { it.title }, kept.articles.map { it.title })
    }

    @Test
    fun aTopicTheServerDoesNotHaveIsAClientError() = runBlocking {
        val result = request.execute(TopicRequest.Input("${server.baseUrl()}list/1/topics/weather", "weather", ""))

        // Both casts fail with ClassCastException if the result is a success or a different error
        // type.
        val error = (result as Failure).error as TopicRequest.HttpClientError
        // Pairing the status with the key checks both in one assert: 404 for the key weather.
        assertEquals(404 to "weather", error.code to error.topicKey)
    }
}
