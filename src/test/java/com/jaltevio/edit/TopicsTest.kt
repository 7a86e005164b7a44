/*
 * Covers following and unfollowing topics in Edit, how My News reflects them, and signing in at
 * Edit. It also covers a single topic's page, reached from the home feed or by direct navigation.
 * Tests launch the main screen either signed in through a stored session or signed out. They
 * switch to My News with the bottom navigation, then open or close Edit through its button and
 * toolbar menu. Rows are picked from lists by their visible texts, and every launched screen is
 * kept in screens so stopServers can destroy it.
 */
package com.jaltevio.edit

import android.os.Looper
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.core.os.bundleOf
import androidx.navigation.fragment.NavHostFragment
import androidx.recyclerview.widget.RecyclerView
import app.navigation2.NavActionIds
import com.google.android.material.appbar.MaterialToolbar
import com.google.android.material.bottomnavigation.BottomNavigationView
import com.jaltevio.main.ui.main.MainActivity
import com.jaltevio.sharedui.view.GeneralErrorView
import com.jaltevio.topic.R as TopicR
import com.solrodor.news.R
import com.jaltevio.auth.registerAccount
import com.jaltevio.auth.signInOnSheet
import com.jaltevio.auth.storeSession
import contentserver.ContentServer
import loginradiusserver.LoginRadiusServer
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.android.controller.ActivityController
import org.robolectric.Shadows.shadowOf
import java.util.UUID
import testscreens.follow
import testscreens.waitFor
import testscreens.visibleTexts

/** A topic's page, and Edit's followed and addable topics reached from the launcher through My News. */
@RunWith(RobolectricTestRunner::class)
class TopicsTest {

    private val app = RuntimeEnvironment.getApplication()
    /**
     * Both servers start per test instance and are pointed at the app, so every screen launched
     * here talks to them.
     */
    private val server = ContentServer().start().pointAppHere()
    private val signInServer = LoginRadiusServer().start().pointAppHere()

    private val screens = mutableListOf<ActivityController<MainActivity>>()

    /** Closes the screens, so that their stores stop listening to the app's event bus before the next test. */
    @After
    fun stopServers() {
        // Drains the main looper before the screens are destroyed.
        shadowOf(Looper.getMainLooper()).idle()
        screens.forEach { it.pause().stop().destroy() }
        server.stop()
        signInServer.stop()
    }

    @Test
    fun editListsTheFollowedTopicsAndAddingOrRemovingOneChangesThem() {
        val main = launchSignedIn()
        openMyNews(main)
        openEdit(main)

        // A fresh account follows nothing, so Edit opens on the empty-list body.
        waitFor("no followed topics yet") { main.findViewById<View>(R.id.lblManageTopicsEmptyBody)?.takeIf { it.isShown } }
        main.findViewById<View>(R.id.btnEditRootAddTopics).performClick()
        val add = waitFor("the topics to add") { main.findViewById<RecyclerView>(R.id.rvAddTopics)?.takeIf { "Sport" in visibleTexts(it) } }
        // The predicate picks the topic's row with its add chip, not the group header that also
        // reads Sport.
        rowShowing(add, "Sport") { it.findViewById<View>(R.id.chAddTopicItem) != null }.findViewById<View>(R.id.chAddTopicItem).performClick()
        // The group headers and, under them, the topics not followed: Sport has left with its group.
        waitFor("Sport to leave the topics to add") { add.takeIf { visibleTexts(it) == listOf("News", "News", "Weather", "Weather") } }

        main.findViewById<View>(R.id.btnEditRootManageTopics).performClick()
        val manage = waitFor("the followed topics") { main.findViewById<RecyclerView>(R.id.rvManageTopics)?.takeIf { it.isShown && it.childCount > 0 } }
        // Manage lists exactly the one topic just added.
        assertEquals(listOf("Sport"), visibleTexts(manage))

        rowShowing(manage, "Sport").findViewById<View>(R.id.btnManageTopicDelete).performClick()
        waitFor("the removed topic to leave the list") { main.findViewById<View>(R.id.lblManageTopicsEmptyBody)?.takeIf { it.isShown } }
        // Checking that the adapter is empty, not just that the empty body shows, confirms the row
        // was removed.
        assertEquals(0, manage.adapter!!.itemCount)
    }

    @Test
    fun myNewsListsTheTopicsFollowedInEditOnceEditCloses() {
        val main = launchSignedIn()
        openMyNews(main)
        // Before any follow, My News shows its invitation text.
        waitFor("the invitation") { visibleTexts(main.window.decorView).takeIf { "Your news, your way" in it } }

        openEdit(main)
        waitFor("Edit") { main.findViewById<View>(R.id.btnEditRootAddTopics) }.performClick()
        val add = waitFor("the topics to add") { main.findViewById<RecyclerView>(R.id.rvAddTopics)?.takeIf { "Sport" in visibleTexts(it) } }
        rowShowing(add, "Sport") { it.findViewById<View>(R.id.chAddTopicItem) != null }.findViewById<View>(R.id.chAddTopicItem).performClick()
        // Closing Edit should make My News show the followed topic's teasers, which the Sport
        // headline identifies.
        closeEdit(main)
        waitFor("the followed topic's teasers") {
            main.findViewById<RecyclerView>(R.id.rvLatestNewsFragment)?.takeIf { it.isShown && SPORT_HEADLINE in visibleTexts(it) }
        }

        openEdit(main)
        val manage = waitFor("the followed topics") { main.findViewById<RecyclerView>(R.id.rvManageTopics)?.takeIf { it.isShown && it.childCount > 0 } }
        rowShowing(manage, "Sport").findViewById<View>(R.id.btnManageTopicDelete).performClick()
        waitFor("the removed topic to leave the list") { main.findViewById<View>(R.id.lblManageTopicsEmptyBody)?.takeIf { it.isShown } }
        closeEdit(main)
        waitFor("My News without the removed topic's teasers") {
            // The edit button being shown confirms My News is back in front, so a missing headline
            // is not just Edit covering it.
            visibleTexts(main.window.decorView).takeIf { main.findViewById<View>(R.id.btnMyNewsEdit)?.isShown == true && SPORT_HEADLINE !in it }
        }
    }

    @Test
    fun aSignedOutReaderWhoSignsInAtEditGetsEditWhoseCloseReturnsToMyNews() {
        val email = "ada-${UUID.randomUUID()}@example.com"
        registerAccount("Ada", email, "s3cret-pass")
        // Launched signed out: the account is registered, but no session is stored.
        val main = launchMain()
        openMyNews(main)
        openEdit(main)
        // Tapping Edit while signed out brings up the sign-in sheet, and signing in there must
        // lead on into Edit.
        signInOnSheet(email, "s3cret-pass")

        waitFor("Edit") { main.findViewById<View>(R.id.btnEditRootAddTopics)?.takeIf { it.isShown } }
        closeEdit(main)
        waitFor("My News") { main.findViewById<View>(R.id.btnMyNewsEdit)?.takeIf { it.isShown } }
    }

    @Test
    fun aFollowedHomeFeedTopicIsStillFollowedAfterTheAppStartsAgain() {
        launchSignedIn()
        // follow is a shared helper, called here with the sport and weather topics before the
        // restart.
        follow("sport", "weather")

        // The splash loads the app, home and topics configs again.
        val main = launchMain()
        openMyNews(main)
        waitFor("the home feed topic's teasers") {
            main.findViewById<RecyclerView>(R.id.rvLatestNewsFragment)?.takeIf { it.isShown && SPORT_HEADLINE in visibleTexts(it) }
        }
    }

    @Test
    fun aTopicTapInTheHomeFeedOpensThatTopicsTeasers() {
        val main = launchMain()
        // More than two items means the feed has loaded beyond its first rows.
        val feed = waitFor("the home feed's teasers") {
            main.findViewById<RecyclerView>(TopicR.id.rvHomeFeedFragment)?.takeIf { (it.adapter?.itemCount ?: 0) > 2 }
        }
        // Scrolls down the feed to the Sport topic's label, once the feed holds it.
        waitFor("the Sport topic's label") {
            (0 until feed.adapter!!.itemCount).firstOrNull { position ->
                feed.scrollToPosition(position)
                // Idling lays out the rows after each scroll, so the texts checked are the ones
                // now on screen.
                shadowOf(Looper.getMainLooper()).idle()
                "Sport" in visibleTexts(feed)
            }
        }
        println("The home feed shows: ${visibleTexts(feed)}")
        // The matching row may itself be the label or may hold it deeper down, so findTextView
        // walks down to the view showing exactly Sport.
        rowShowing(feed, "Sport").let { row -> (row as? TextView ?: row.findTextView("Sport")).performClick() }

        val teasers = waitFor("the Sport topic's teasers") {
            main.findViewById<RecyclerView>(TopicR.id.rvTopicFragment)?.takeIf { it.childCount > 0 }
        }
        println("The topic page shows: ${visibleTexts(teasers)}")
        // The single-topic toolbar must carry the topic's title.
        assertTrue(visibleTexts(main.findViewById(R.id.tbSingleTopic)).contains("Sport"))
        assertTrue(visibleTexts(teasers).toString(), visibleTexts(teasers).contains(SPORT_HEADLINE))
    }

    @Test
    fun aTopicTheServerLacksShowsTheTopicError() {
        val main = launchMain()
        val navController = (main.supportFragmentManager.primaryNavigationFragment as NavHostFragment).navController
        // Navigates straight to a topic whose key the server has no list for, with Weather as its
        // title.
        navController.navigate(NavActionIds.actionGlobalSingleTopic, bundleOf("topicKey" to "news_weather", "activityTitle" to "Weather"))

        val error = waitFor("the topic error") {
            // More than one text means the error view has filled in both its message and its
            // button.
            main.findViewById<GeneralErrorView>(TopicR.id.generalErrorView)?.takeIf { it.isShown && visibleTexts(it).size > 1 }
        }
        println("The topic error shows: ${visibleTexts(error)}")
        // The error shows only the generic message and Refresh.
        assertEquals(listOf("Something went wrong.", "Refresh"), visibleTexts(error))
        assertTrue(visibleTexts(main.findViewById(R.id.tbSingleTopic)).contains("Weather"))
    }

    /**
     * Each controller joins screens for teardown before its activity is returned.
     */
    private fun launchMain() = testscreens.launchMain().also { screens += it }.get()

    /** A registered reader's session is stored; the app starts from the launcher and shows the home feed. */
    private fun launchSignedIn(): MainActivity {
        // Registers a fresh account and stores its session before launch, so the app starts signed
        // in.
        storeSession(registerAccount("Ada", "ada-${UUID.randomUUID()}@example.com", "s3cret-pass"))
        val main = launchMain()
        // Waits until the feed has laid out rows, so later steps begin on a loaded home screen.
        waitFor("the home feed") { main.findViewById<RecyclerView>(TopicR.id.rvHomeFeedFragment)?.takeIf { it.childCount > 0 } }
        return main
    }

    private fun openMyNews(main: MainActivity) {
        // Once the bottom navigation is found, setting its selected item by id switches tabs as a
        // tap would.
        waitFor("the bottom navigation") { main.findViewById<BottomNavigationView>(R.id.bnvMain) }.selectedItemId = NavActionIds.myNewsFlow
    }

    private fun openEdit(main: MainActivity) =
        waitFor("My News' edit button") { main.findViewById<View>(R.id.btnMyNewsEdit)?.takeIf { it.isShown } }.performClick()

    private fun closeEdit(main: MainActivity) {
        // Runs the close action through the toolbar's menu, then idles so the navigation back
        // takes effect before the caller goes on.
        waitFor("Edit's toolbar") { main.findViewById<MaterialToolbar>(R.id.tbEditRoot) }.menu.performIdentifierAction(R.id.actionEditRootClose, 0)
        shadowOf(Looper.getMainLooper()).idle()
    }

    /** The list's child that shows [text] (and passes [which]). */
    private fun rowShowing(list: RecyclerView, text: String, which: (View) -> Boolean = { true }): View =
        (0 until list.childCount).map { list.getChildAt(it) }.first { text in visibleTexts(it) && which(it) }

    /**
     * Works depth first: it returns this view if it is a TextView reading exactly the text, and
     * otherwise descends into the first child showing it. A non-group view that does not match
     * fails the cast.
     */
    private fun View.findTextView(text: String): View =
        if (this is TextView && this.text.toString() == text) this
        else (this as ViewGroup).let { group -> (0 until group.childCount).map { group.getChildAt(it) }.first { text in visibleTexts(it) }.findTextView(text) }

    private companion object {
        /**
         * The sport topic's headline, which the tests look for in the feeds.
         */
        const val SPORT_HEADLINE = "Late goal settles the derby"
    }
}
