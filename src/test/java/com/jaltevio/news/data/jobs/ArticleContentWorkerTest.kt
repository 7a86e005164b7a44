/*
 * Runs the app's background jobs through WorkManager's test driver under Robolectric. The init
 * block sets up the test WorkManager with the app's configuration before the workManager and
 * driver fields read it. Tests then enqueue works, or wait for the app to enqueue them, release
 * their initial delays with setInitialDelayMet, and poll WorkInfo until the expected state. Stored
 * content is read back through the article repository, reached from a Hilt entry point, and forget
 * first clears an article from Realm so that its content starts empty. Launched screens are kept
 * in controllers and destroyed after each test, and the server is stopped.
 */
package com.jaltevio.news.data.jobs

import android.os.Looper
import androidx.recyclerview.widget.RecyclerView
import androidx.work.OneTimeWorkRequest
import androidx.work.WorkInfo
import androidx.work.WorkManager
import androidx.work.testing.WorkManagerTestInitHelper
import app.di5.AppComponent
import app.mynews.res.MyNewsIdRes
import app.navigation2.NavActionIds
import app.newsfeed.TopicArticleKey
import article.ArticleTableId
import com.jaltevio.data.news.db.article.ArticleDbo
import com.jaltevio.data.news.db.content.ContentDbo
import com.jaltevio.data.news.workmanager.CleanDbWorker
import com.jaltevio.domain.model.content.ParagraphContent
import com.jaltevio.topic.R as TopicR
import com.solrodor.news.MirrorApp
import contentserver.ContentServer
import dagger.hilt.EntryPoints
import io.realm.kotlin.Realm
import io.realm.kotlin.RealmConfiguration
import io.realm.kotlin.ext.query
import kotlinx.coroutines.runBlocking
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.android.controller.ActivityController
import testscreens.bottomNavigation
import testscreens.follow
import testscreens.signIn
import testscreens.waitFor

/** Background work: ArticleContentWorker fetches and stores articles' content, and the database clean-up, run by WorkManager's test driver. */
@RunWith(RobolectricTestRunner::class)
class ArticleContentWorkerTest {

    private val application = RuntimeEnvironment.getApplication() as MirrorApp
    private val server = ContentServer().start().pointAppHere()
    private val controllers = mutableListOf<ActivityController<*>>()

    init {
        // WorkManager with the app's own configuration (its worker factory), scheduled by the test driver.
        WorkManagerTestInitHelper.initializeTestWorkManager(application, application.workManagerConfiguration)
    }

    /**
     * These must stay below the init block, because Kotlin runs property initialisers and init
     * blocks top to bottom, and these two read the test WorkManager set up there.
     */
    private val workManager = WorkManager.getInstance(application)
    /**
     * The test driver only exists once initializeTestWorkManager has run, and the !! stops the
     * test otherwise.
     */
    private val driver = WorkManagerTestInitHelper.getTestDriver(application)!!

    @After
    fun tearDown() {
        shadowOf(Looper.getMainLooper()).idle()
        controllers.forEach { it.pause().stop().destroy() }
        server.stop()
    }

    @Test
    fun anArticlesContentIsFetchedAndStoredOnceItsDelayIsOver() {
        launchMain()
        val articles = EntryPoints.get(application, AppComponent::class.java).articleRepository
        val key = TopicArticleKey("edit", "203001")
        // Clears the article first, so the empty content asserted next doesn't depend on what an
        // earlier test left behind.
        forget("203001")
        assertEquals(emptyList<Any>(), runBlocking { articles.getContent(key) })

        // addDelay = true gives the work an initial delay, which is why it is still ENQUEUED just
        // below.
        val request = ArticleContentWorker.createRequest("edit", "203001", ArticleTableId(203001, "edit"), addDelay = true)
        // result.get() blocks until the enqueue has been recorded, so the state read next is the
        // work's real one.
        workManager.enqueue(request).result.get()
        assertEquals(WorkInfo.State.ENQUEUED, workManager.getWorkInfoById(request.id).get().state)

        // Releases the delay as though it had elapsed, and the driver then runs the work.
        driver.setInitialDelayMet(request.id)
        waitFor("the work to succeed") { workManager.getWorkInfoById(request.id).get().state.takeIf { it == WorkInfo.State.SUCCEEDED } }
        // Only paragraph items are kept, and the expected sentence must occur inside one of their
        // texts.
        val paragraphs = runBlocking { articles.getContent(key) }.filterIsInstance<ParagraphContent>().map { it.text }
        assertTrue(paragraphs.toString(), paragraphs.any { "Night shifts on the quays move more cargo than the day ever sees." in it })
        // The work stores the article record as well as its content, so its title can be read
        // back.
        assertEquals("The Edit: the harbour's hidden economy", articles.getArticle("203001", "")?.title)
    }

    @Test
    fun myNewsQueuesTheContentOfEachLatestArticleOfTheFollowedTopics() {
        val main = launchMain()
        waitFor("the home feed's teasers") {
            main.findViewById<RecyclerView>(TopicR.id.rvHomeFeedFragment)?.takeIf { (it.adapter?.itemCount ?: 0) > 0 }
        }
        signIn()
        follow("sport")
        // Opening My News is what enqueues the content works.
        bottomNavigation(main).selectedItemId = NavActionIds.myNewsFlow

        // One content work per article of the followed topic's latest news, each held back by its delay.
        val works = waitFor("the content works") {
            // Polls because the works are enqueued only after the tab loads its list, and waits
            // until all six are there.
            workManager.getWorkInfosByTag("ArticleContentWorker").get().takeIf { it.size == 6 }
        }
        // Every work must still be held by its delay and carry the "latestNewsTopic" tag.
        assertTrue(works.toString(), works.all { it.state == WorkInfo.State.ENQUEUED && "latestNewsTopic" in it.tags })
        // Releases every delay, and the next wait then needs all of them to succeed.
        works.forEach { driver.setInitialDelayMet(it.id) }
        waitFor("every content work to succeed") {
            workManager.getWorkInfosByTag("ArticleContentWorker").get().takeIf { all -> all.all { it.state == WorkInfo.State.SUCCEEDED } }
        }
        // Each work is also tagged with its ArticleTableId's tag(), so a given article's work can
        // be found by tag.
        assertTrue(works.toString(), works.any { ArticleTableId(202006, "latestNewsTopic").tag() in it.tags })
    }

    @Test
    fun theCleanUpRefusedWhileTheMainScreenIsOpenAsksToBeRetried() {
        launchMain()
        // Built directly with no delay, so the work runs as soon as it is enqueued.
        val request = OneTimeWorkRequest.Builder(CleanDbWorker::class.java).build()
        workManager.enqueue(request).result.get()

        // A retried work is queued again, its attempt counted.
        val info = waitFor("the clean-up's first attempt") {
            // An attempt count of 1 with the state past RUNNING means the first run has ended.
            // ENQUEUED then means that run asked to be retried, rather than ending as SUCCEEDED or
            // FAILED.
            workManager.getWorkInfoById(request.id).get().takeIf { it.runAttemptCount == 1 && it.state != WorkInfo.State.RUNNING }
        }
        assertEquals(WorkInfo.State.ENQUEUED, info.state)
    }

    private fun launchMain() = testscreens.launchMain(controllers).get()

    /** Takes an article and its content out of the app's news store, where an earlier test of this JVM may have left them. */
    private fun forget(articleId: String) {
        // Opens Realm with a schema of just these two classes. The queries bind articleId to the
        // $0 placeholder.
        val realm = Realm.open(RealmConfiguration.Builder(schema = setOf(ArticleDbo::class, ContentDbo::class)).build())
        runBlocking {
            realm.write {
                // Content is deleted first, because its query follows the articleParent link. Once
                // the article is gone that link no longer leads to it, and the content would not
                // match.
                delete(query<ContentDbo>("articleParent.id == $0", articleId).find())
                delete(query<ArticleDbo>("id == $0", articleId).find())
            }
        }
    }
}
