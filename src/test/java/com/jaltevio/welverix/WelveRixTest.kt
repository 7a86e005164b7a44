/*
 * These Robolectric tests open the news digest in MainActivity, coming in through the splash
 * launcher, against a content server that each test starts over a fresh copy of the stub data.
 * Most tests reach the digest through the Premium tab. Each one then waits with waitFor, which
 * idles the main looper until the wanted view appears or thirty seconds pass. It then reads the
 * list's texts, or clicks a teaser and checks which fragment the navigation shows. The fields
 * screens and server hold what stop tears down after every test.
 */
package com.jaltevio.welverix

import android.os.Looper
import android.view.View
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import app.navigation2.NavActionIds
import app.resources.ViewIds
import app.resources2.ViewIds as PremiumIds
import com.google.android.material.bottomnavigation.BottomNavigationView
import com.jaltevio.article.ui.wrapper.ArticleWrapperFragment
import com.jaltevio.article.ui.wrapper.findOnScreen
import com.google.android.material.appbar.MaterialToolbar
import com.jaltevio.main.ui.main.MainActivity
import com.jaltevio.topic.ui.single.SingleTopicFragment
import com.solrodor.news.R as AppR
import data.ConfigStore
import org.junit.After
import java.nio.file.Files
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.android.controller.ActivityController
import welverix.R
import testscreens.waitFor
import testscreens.visibleTexts
import testscreens.navHost
import testscreens.listTexts

/** The news digest (NavActionIds.welveRix) from the launcher and the Premium tab, with the content API stand-in serving its document. */
@RunWith(RobolectricTestRunner::class)
class WelveRixTest {

    private val app = RuntimeEnvironment.getApplication()
    // The digest is reached from the Premium tab, which the app config turns on.
    private var server = testscreens.serveWith("premiumTab")
    /**
     * Holds every MainActivity controller launchMain creates, so that stop can pause, stop and
     * destroy each one after the test.
     */
    private val screens = mutableListOf<ActivityController<MainActivity>>()

    @After
    fun stop() {
        // Drains pending main-looper tasks before the activities are torn down.
        shadowOf(Looper.getMainLooper()).idle()
        screens.forEach { it.pause().stop().destroy() }
        // Calling this after a test has already stopped the server does nothing, because
        // ContentServer.stop clears its server on the first call.
        server.stop()
    }

    @Test
    fun theDigestShowsItsSummaryAndArticles() {
        val main = openDigest()
        val texts = listTexts(waitForDigest(main))
        println("The digest shows: $texts")
        assertTrue(texts.toString(), texts.contains(SUMMARY))
        // Comparing the filtered texts with HEADLINES checks that all three headlines appear, each
        // once, in digest order, because listTexts keeps the first-seen order after distinct.
        assertEquals(HEADLINES, texts.filter { it in HEADLINES })
        assertTrue(texts.toString(), texts.contains("1. News") && texts.contains("3. Sport"))
        assertTrue(texts.toString(), texts.contains("You have read 0 of 3 stories"))
    }

    @Test
    fun aTeaserOpensItsArticleAtItsDigestIndex() {
        val main = openDigest()
        val list = waitForDigest(main)
        // Adapter position 0 is the summary, so position 2 holds the second article, HEADLINES[1],
        // and the index asserted below is 2.
        list.scrollToPosition(2)
        shadowOf(Looper.getMainLooper()).idle()
        (0 until list.childCount).map { list.getChildAt(it) }.first { HEADLINES[1] in visibleTexts(it) }.performClick()

        val article = waitFor("the article") {
            // Waits until the article detail list has more than two items, so that its lead text
            // has been bound.
            main.findOnScreen<RecyclerView>(ViewIds.rvArticleDetail)?.takeIf { (it.adapter?.itemCount ?: 0) > 2 }
        }
        // The teaser's article: the second one's lead text.
        assertTrue(visibleTexts(article).toString(), "Three routes into the centre get protected lanes next spring." in visibleTexts(article))
        // The single-article flow is opened at the teaser's index in the digest.
        val wrapper = navHost(main).childFragmentManager.fragments.filterIsInstance<ArticleWrapperFragment>().single()
        assertEquals(2, wrapper.requireArguments().getInt("welveRixIndex"))
    }

    @Test
    fun aTeasersTagOpensItsTopic() {
        val main = openDigest()
        val list = waitForDigest(main)
        // Position 1 is the first article's teaser, and its tag reads "1. News".
        list.scrollToPosition(1)
        shadowOf(Looper.getMainLooper()).idle()
        waitFor("the first teaser's tag") { main.findOnScreen<TextView>(R.id.lblTeaserTag)?.takeIf { it.text.toString() == "1. News" } }.performClick()

        val topic = waitFor("the News tag's topic page") {
            navHost(main).childFragmentManager.fragments.filterIsInstance<SingleTopicFragment>().singleOrNull()?.view
        }
        assertEquals("News", topic.findViewById<MaterialToolbar>(AppR.id.tbSingleTopic).title.toString())
    }

    @Test
    fun aDigestThatCannotLoadShowsItsErrorWithTryAgain() {
        // Launches without openDigest, so ConfigStore stays as it is and the Premium tab is not
        // used.
        val main = launchMain()
        // Stopping the server after the launch lets the main screen load first, so that only the
        // digest's request finds no server.
        server.stop()
        navHost(main).navController.navigate(NavActionIds.welveRix)
        // If the button never appears, waitFor fails with "Timed out waiting for the digest's
        // error".
        val error = waitFor("the digest's error") { main.findOnScreen<View>(R.id.btnTryAgain) }
        assertEquals(listOf("The digest could not be loaded", "Check your connection and try again.", "Try again"),
            visibleTexts(main.findViewById(R.id.vError)))
        assertEquals(View.VISIBLE, error.visibility)
    }

    @Test
    fun aDigestWithoutArticlesShowsItsSummary() {
        server.stop()
        // The edit lambda rewrites digest.json in the fresh temporary copy with an empty
        // articleIds list, so sendDigest answers with the summary and no included articles.
        server = testscreens.serveWith("premiumTab") { data ->
            Files.writeString(data.resolve("digest.json"), """{"summary": {"leadText": "No stories today."}, "articleIds": []}""")
        }
        val main = openDigest()
        // Waits for the summary text only, not for an item count, since the footer's presence is
        // not checked here.
        waitFor("the digest's summary") { main.findOnScreen<RecyclerView>(R.id.rvWelveRix)?.takeIf { "No stories today." in listTexts(it) } }
    }

    private companion object {
        const val SUMMARY = "The harbour bridge is open again, the council backs new cycle lanes and a late header settles the derby."
        val HEADLINES = listOf("Harbour bridge reopens after repairs", "City council approves new cycle lanes", "Late goal settles the derby")
    }

    /** A subscriber opens the digest from the Premium tab's News digest (the app config shows the tab). */
    private fun openDigest(): MainActivity {
        // Set before the launch, so the Premium tab comes up in its subscriber state, which the
        // wait below recognises by its "Manage" text.
        ConfigStore(app).isActive = true
        val main = launchMain()
        waitFor("the bottom navigation") { main.findViewById<BottomNavigationView>(AppR.id.bnvMain) }.selectedItemId = NavActionIds.premiumFlow
        val tab = waitFor("the subscriber's Premium tab") { main.findOnScreen<RecyclerView>(PremiumIds.rvPremium)?.takeIf { "Manage" in visibleTexts(it) } }
        (0 until tab.childCount).map { tab.getChildAt(it) }.first { "News digest" in visibleTexts(it) }.performClick()
        return main
    }

    /** The digest's list once it holds the summary, the three articles and the footer. */
    private fun waitForDigest(main: MainActivity) = waitFor("the digest") {
        // Five items are the summary, the three articles and the footer; waiting for this exact
        // count keeps tests from reading a list that is only partly filled.
        main.findOnScreen<RecyclerView>(R.id.rvWelveRix)?.takeIf { (it.adapter?.itemCount ?: 0) == 5 }
    }

    /**
     * The controller is added to screens before get, so stop still tears it down if a later wait
     * times out.
     */
    private fun launchMain() = testscreens.launchMain().also { screens += it }.get()
}
