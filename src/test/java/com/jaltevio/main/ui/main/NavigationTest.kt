/*
 * Checks that MainActivity's tabs and home feed show their content again after leaving them and
 * coming back, with a local ContentServer serving the data. A default uncaught-exception handler
 * collects throwables from any thread into a shared list. Each test ends by asserting that list is
 * empty, so a crash in background work fails the test even when the screen looks right. Launched
 * controllers are kept in screens so tearDown can take them through pause, stop and destroy before
 * the server stops and the previous handler is restored.
 */
package com.jaltevio.main.ui.main

import android.os.Looper
import android.view.View
import androidx.recyclerview.widget.RecyclerView
import app.mynews.res.MyNewsIdRes
import app.navigation2.NavActionIds
import app.resources.ViewIds
import com.jaltevio.article.ui.wrapper.findOnScreen
import com.jaltevio.topic.R as TopicR
import contentserver.ContentServer
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.android.controller.ActivityController
import testscreens.bottomNavigation
import testscreens.follow
import testscreens.launchMain
import testscreens.signIn
import testscreens.visibleTexts
import testscreens.waitFor
import java.io.File
import java.nio.file.Files

/** Leaving a screen and coming back, from the launcher: each screen shows its content again. */
@RunWith(RobolectricTestRunner::class)
class NavigationTest {

    private val server = ContentServer().start().pointAppHere()
    /**
     * Filled from any thread by the handler, so every access is synchronized.
     */
    private val uncaught = mutableListOf<Throwable>()
    /**
     * Read at construction, before init replaces it, so tearDown can restore it.
     */
    private val previousHandler = Thread.getDefaultUncaughtExceptionHandler()

    init {
        Thread.setDefaultUncaughtExceptionHandler { _, e -> synchronized(uncaught) { uncaught += e } }
    }

    private val screens = mutableListOf<ActivityController<*>>()

    @After
    fun tearDown() {
        // Pending main-thread work runs before the activities are destroyed.
        shadowOf(Looper.getMainLooper()).idle()
        screens.forEach { it.pause().stop().destroy() }
        server.stop()
        Thread.setDefaultUncaughtExceptionHandler(previousHandler)
    }

    @Test
    fun eachBottomNavigationItemShowsItsTitleWhileAnotherIsSelected() {
        val main = launchMain(screens).get()
        val bar = bottomNavigation(main)
        // The selected item is left out, so every checked item is one that is not selected, as the
        // test name requires.
        val items = (0 until bar.menu.size()).map { bar.menu.getItem(it) }.filter { it.isVisible && it.itemId != bar.selectedItemId }
        assertTrue(items.size >= 3)
        items.forEach { item ->
            val shown = visibleTexts(bar.findViewById<View>(item.itemId))
            // The failure message names the item and the texts actually found under its view.
            assertTrue("${item.title}: $shown", item.title.toString() in shown)
        }
    }

    @Test
    fun theHomeFeedShowsItsTeasersAgainAfterAnArticleAndBackAndAfterAnotherTab() {
        val main = launchMain(screens).get()
        val headline = "Harbour bridge reopens after repairs"
        val feed = homeFeedShowing(main, headline)
        (0 until feed.childCount).map { feed.getChildAt(it) }.first { headline in visibleTexts(it) }.performClick()
        waitFor("the article") { main.findOnScreen<RecyclerView>(ViewIds.rvArticleDetail)?.takeIf { (it.adapter?.itemCount ?: 0) > 2 } }

        // Back returns from the article to the feed, which must show its teasers again.
        main.onBackPressedDispatcher.onBackPressed()
        homeFeedShowing(main, headline)

        // Switching to My Account and back makes the home feed come back from another tab.
        bottomNavigation(main).selectedItemId = NavActionIds.myAccountFlow
        bottomNavigation(main).selectedItemId = NavActionIds.homeFeedFlow
        homeFeedShowing(main, headline)
        assertEquals(emptyList<Throwable>(), synchronized(uncaught) { uncaught.toList() })
    }

    @Test
    fun myNewsShowsItsLatestTeasersAgainAfterHome() {
        val main = launchMain(screens).get()
        homeFeedShowing(main, "Harbour bridge reopens after repairs")
        signIn()
        follow("sport")

        // The second pass is the return visit after Home; the first only proves the tab loads at
        // all.
        repeat(2) {
            bottomNavigation(main).selectedItemId = NavActionIds.myNewsFlow
            waitFor("My News' latest teasers") {
                main.findViewById<RecyclerView>(MyNewsIdRes.rvLatestNewsFragment)?.takeIf { "Late goal settles the derby" in visibleTexts(it) }
            }
            bottomNavigation(main).selectedItemId = NavActionIds.homeFeedFlow
        }
        assertEquals(emptyList<Throwable>(), synchronized(uncaught) { uncaught.toList() })
    }

    @Test
    fun everyTabShowsItsContentAgainWhenChosenASecondTime() {
        val main = launchMain(screens).get()
        val shows = mapOf(
            NavActionIds.homeFeedFlow to "Harbour bridge reopens after repairs",
            NavActionIds.myNewsFlow to "Your news, your way",
            NavActionIds.podcastFlow to "Match Talk",
            NavActionIds.premiumFlow to "Support our journalism",
            NavActionIds.myAccountFlow to "You are not signed in.",
        )
        val bar = bottomNavigation(main)
        // Menu order of the visible tabs, which is the order the loop below walks.
        val tabs = (0 until bar.menu.size()).map { bar.menu.getItem(it) }.filter { it.isVisible }.map { it.itemId }
        repeat(2) {
            (tabs.drop(1) + tabs.first()).forEach { tab ->
                bar.selectedItemId = tab
                // The block returns the expected string once it is among the texts, or null while
                // waitFor keeps polling.
                waitFor<String>("the tab's ${shows.getValue(tab)}") { shows.getValue(tab).takeIf { it in listTexts(main) } }
            }
        }
        assertEquals(emptyList<Throwable>(), synchronized(uncaught) { uncaught.toList() })
    }

    @Test
    fun aTopicWhoseNameHoldsAPercentSignShowsItsMoreButtonOnTheHomeFeed() {
        // The default server is stopped so that a server over an edited copy of its data can take
        // its place.
        server.stop()
        val data = Files.createTempDirectory("home").toFile()
        File("stubs/contentserver/data").copyRecursively(data)
        val home = data.resolve("home.json")
        // Only an exact match of this JSON fragment is replaced; the topic's button label then
        // becomes "More News 100%".
        home.writeText(home.readText().replace("\"name\": \"News\"", "\"name\": \"News 100%\""))
        // The renamed server is stopped in the finally block below, since tearDown stops only the
        // original one.
        val renamed = ContentServer(data.toPath()).start().pointAppHere()
        try {
            val main = launchMain(screens).get()
            val feed = homeFeedShowing(main, "Harbour bridge reopens after repairs")
            waitFor("the News topic's button") { "More News 100%".takeIf { it in testscreens.listTexts(feed) } }
            assertEquals(emptyList<Throwable>(), synchronized(uncaught) { uncaught.toList() })
        } finally {
            renamed.stop()
        }
    }

    /** The visible texts on screen, with every shown list's items scrolled into view. */
    private fun listTexts(main: MainActivity): List<String> = visibleTexts(main.window.decorView) +
        lists(main.window.decorView).flatMap { testscreens.listTexts(it) }

    /**
     * Hidden subtrees are skipped entirely, and a RecyclerView with an adapter is taken whole
     * without searching it for nested lists.
     */
    private fun lists(view: View): List<RecyclerView> = when {
        !view.isShown -> emptyList()
        view is RecyclerView && view.adapter != null -> listOf(view)
        view is android.view.ViewGroup -> (0 until view.childCount).flatMap { lists(view.getChildAt(it)) }
        else -> emptyList()
    }

    /**
     * Returns the home feed list once the headline is among its visible texts.
     */
    private fun homeFeedShowing(main: MainActivity, headline: String) = waitFor("the home feed's teasers") {
        main.findViewById<RecyclerView>(TopicR.id.rvHomeFeedFragment)?.takeIf { headline in visibleTexts(it) }
    }
}
