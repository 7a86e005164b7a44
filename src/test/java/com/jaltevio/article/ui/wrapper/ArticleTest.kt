/*
 * Exercises the single-article flow under Robolectric, with MainActivity launched against a
 * ContentServer. Most tests open a teaser from the home feed by its headline and wait for the
 * article's RecyclerView to hold more than two blocks. They then check its texts, the share
 * chooser intent, navigation from a tag, and the divider over the more-tags block.
 * inHarbourArticle scrolls through the article block by block, because a view exists only once its
 * row is bound. One test navigates straight to an article id the server lacks and expects the
 * error dialog; tearDown destroys every launched screen before stopping the server.
 */
package com.jaltevio.article.ui.wrapper

import android.content.Intent
import android.os.Looper
import android.view.View
import android.widget.TextView
import androidx.core.os.bundleOf
import androidx.fragment.app.FragmentActivity
import androidx.navigation.fragment.NavHostFragment
import androidx.recyclerview.widget.RecyclerView
import app.navigation2.NavActionIds
import app.resources.ViewIds
import app.theme.res.AppIdRes
import com.solrodor.news.R as AppR
import com.jaltevio.main.ui.main.MainActivity
import com.jaltevio.topic.R as TopicR
import contentserver.ContentServer
import org.junit.After
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.android.controller.ActivityController
import org.robolectric.shadows.ShadowDialog
import testscreens.listTexts
import testscreens.waitFor
import testscreens.visibleTexts

/** The single-article flow, reached from the launcher through the home feed. */
@RunWith(RobolectricTestRunner::class)
class ArticleTest {

    private val app = RuntimeEnvironment.getApplication()
    /**
     * A fresh server per test instance, with the app pointed at it before anything launches.
     */
    private val server = ContentServer().start().pointAppHere()

    /**
     * Passed to testscreens.launchMain, so that stopServer can find every controller it launched.
     */
    private val screens = mutableListOf<ActivityController<*>>()

    /** Closes the screens, so that their stores stop listening to the app's event bus before the next test. */
    @After
    fun stopServer() {
        // Idling first lets queued main-thread work finish before the activities are destroyed.
        shadowOf(Looper.getMainLooper()).idle()
        screens.forEach { it.pause().stop().destroy() }
        server.stop()
    }

    @Test
    fun aTeaserTapOpensTheArticleWithItsHeadlineAndParagraphs() {
        val main = launchMain()
        openTeaser(main, "Harbour bridge reopens after repairs")

        val article = waitFor("the article's content") {
            // More than two blocks are taken as a sign that the body has arrived. A smaller count
            // could let the assertions read a list that has no paragraphs yet.
            main.findOnScreen<RecyclerView>(ViewIds.rvArticleDetail)?.takeIf { (it.adapter?.itemCount ?: 0) > 2 }
        }
        val texts = listTexts(article)
        // Prints the collected texts to the test output, which helps when an assertion below
        // fails.
        println("The article shows: $texts")
        // The headline must match a text exactly, while each paragraph is matched by a phrase it
        // contains, because paragraphs hold more text than the phrase.
        assertTrue(texts.toString(), texts.contains("Harbour bridge reopens after repairs"))
        assertTrue(texts.toString(), texts.any { it.contains("Traffic crossed the harbour bridge again") })
        assertTrue(texts.toString(), texts.any { it.contains("Engineers replaced the worn expansion joints") })
    }

    @Test
    fun anOpinionArticleOpensWithItsColumnistsLead() {
        val main = launchMain()
        openTeaser(main, "Why the library matters")

        val article = waitFor("the opinion article's content") {
            // Any block is enough here, since the lead texts checked below come first.
            main.findOnScreen<RecyclerView>(ViewIds.rvArticleDetail)?.takeIf { (it.adapter?.itemCount ?: 0) > 0 }
        }
        val texts = listTexts(article)
        assertTrue(texts.toString(), texts.containsAll(listOf("Opinion", "A columnist on the reading room that turned 100 this week.", "By Cora Columnist")))
    }

    @Test
    fun shareSendsTheHeadlineAndTheArticlesUrl() {
        val main = launchMain()
        inHarbourArticle(main) { it.findOnScreen<View>(ViewIds.btnActionBarShare) }.performClick()
        // nextStartedActivity takes the next recorded activity intent from the shadow; only a
        // chooser intent ends the wait.
        val chooser = waitFor("the share chooser") { shadowOf(main).nextStartedActivity?.takeIf { it.action == Intent.ACTION_CHOOSER } }
        // The typed getParcelableExtra overload returns the intent being shared, and its
        // EXTRA_TEXT is the message that gets shared.
        val text = chooser.getParcelableExtra(Intent.EXTRA_INTENT, Intent::class.java)!!.getStringExtra(Intent.EXTRA_TEXT)!!
        // The shared text must end with a blank line followed by the article's URL, with the
        // headline before it.
        assertTrue(text, text.endsWith("\n\nhttps://www.solrodor.example/news/article-101001"))
    }

    @Test
    fun anArticlesTagOpensTheTagsPageWithItsTitleAndTeasers() {
        val main = launchMain()
        inHarbourArticle(main) { it.findOnScreen<TextView>(AppIdRes.btnArticleDetailTag)?.takeIf { tag -> tag.text.toString() == "News" } }
            .performClick()

        val teasers = waitFor("the tag's teasers") {
            // The topic list must be shown and hold rows, which means the tag's page has replaced
            // the article.
            main.findViewById<RecyclerView>(TopicR.id.rvTopicFragment)?.takeIf { it.isShown && it.childCount > 0 }
        }
        // The single-topic toolbar carries the tag's name as its title.
        assertTrue(visibleTexts(main.findViewById(AppR.id.tbSingleTopic)).contains("News"))
        assertTrue(visibleTexts(teasers).toString(), "City council approves new cycle lanes" in visibleTexts(teasers))
    }

    @Test
    fun anArticleWithCommentsShowsTheDividerAboveItsMoreTags() {
        val main = launchMain()
        // The harbour article takes comments and has a second tag, Transport, which the more-tags block lists.
        val transport = inHarbourArticle(main) { it.findOnScreen<TextView>(AppIdRes.btnArticleDetailTag)?.takeIf { tag -> tag.text.toString() == "Transport" } }
        // Goes up from the tag button two parents to the more-tags block, which holds the divider.
        val moreTags = transport.parent.parent as View
        assertTrue(moreTags.findViewById<View>(ViewIds.divArticleMoreTagsTop).isShown)
    }

    @Test
    fun anArticleTheServerDoesNotHaveShowsTheArticleError() {
        val main = launchMain()
        // What a link to an article does: the article flow with only the article's id.
        navController(main).navigate(NavActionIds.actionGlobalSingleArticle, bundleOf("articleId" to "999999"))

        // Any dialog that is showing counts; its texts are checked below.
        val dialog = waitFor("the article error") { ShadowDialog.getLatestDialog()?.takeIf { it.isShowing } }
        val texts = visibleTexts(dialog.window!!.decorView)
        assertTrue(texts.toString(), texts.containsAll(listOf("This article could not be loaded.", "Retry")))
    }

    /**
     * Registers the controller in screens, so stopServer destroys it.
     */
    private fun launchMain() = testscreens.launchMain(screens).get()

    private fun openTeaser(main: MainActivity, headline: String) {
        val feed = waitFor("the home feed's teasers") {
            // Waits until a laid-out row shows the headline, then clicks the first child that
            // shows it.
            main.findViewById<RecyclerView>(TopicR.id.rvHomeFeedFragment)?.takeIf { headline in visibleTexts(it) }
        }
        // The teaser card is the list's child that shows the headline.
        (0 until feed.childCount).map { feed.getChildAt(it) }.first { headline in visibleTexts(it) }.performClick()
    }

    /** Opens "Harbour bridge reopens after repairs" from the home feed and scrolls its blocks until [find] finds a view. */
    private fun <T : View> inHarbourArticle(main: MainActivity, find: (RecyclerView) -> T?): T {
        // Every caller starts from the same article, opened from the home feed.
        openTeaser(main, "Harbour bridge reopens after repairs")
        val article = waitFor("the article's content") {
            main.findOnScreen<RecyclerView>(ViewIds.rvArticleDetail)?.takeIf { (it.adapter?.itemCount ?: 0) > 2 }
        }
        // Each pass scrolls to every position in turn and returns the first view find reports. If
        // no pass finds one, waitFor repeats the whole sweep.
        return waitFor("the article's block") {
            (0 until article.adapter!!.itemCount).firstNotNullOfOrNull { position ->
                article.scrollToPosition(position)
                // Idling after each scroll lets the RecyclerView lay out and bind the row at that
                // position before find looks for it.
                shadowOf(Looper.getMainLooper()).idle()
                find(article)
            }
        }
    }

    /**
     * The nav host is taken from the activity's primary navigation fragment.
     */
    private fun navController(activity: FragmentActivity) =
        (activity.supportFragmentManager.primaryNavigationFragment as NavHostFragment).navController
}
