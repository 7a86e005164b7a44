/*
 * Drives the My News tab under Robolectric against a local content server. Each test launches the
 * main screen, may sign in and follow topics through the testscreens helpers, then switches the
 * bottom navigation to My News and polls with waitFor until the expected views show. The
 * saved-articles tests save teasers by clicking the AnimatedButton in a home feed row, open Saved
 * articles through the second My News chip, then remove or restore them. Every launched
 * ActivityController goes into screens so the @After method can destroy it and stop the server.
 * The main looper is idled by hand wherever posted work must run before a check.
 */
package com.jaltevio.mynews

import android.os.Looper
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import app.mynews.res.MyNewsIdRes
import app.savedarticles.SavedArticlesIds
import com.jaltevio.teaser.view.AnimatedButton
import app.navigation2.NavActionIds
import com.jaltevio.main.ui.main.MainActivity
import com.jaltevio.topic.R as TopicR
import contentserver.ContentServer
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.android.controller.ActivityController
import java.time.Duration
import testscreens.rowShowing
import testscreens.listTexts
import testscreens.waitFor
import testscreens.visibleTexts
import testscreens.bottomNavigation
import testscreens.follow
import testscreens.signIn

/** The My News tab, reached from the launcher through the bottom navigation. */
@RunWith(RobolectricTestRunner::class)
class MyNewsTest {

    private val app = RuntimeEnvironment.getApplication()
    /**
     * Started while the test instance is built, and JUnit builds one instance per test method, so
     * every test gets its own server, which stopServer stops.
     */
    private val server = ContentServer().start().pointAppHere()

    /**
     * Filled by testscreens.launchMain through launchMain below; every controller in it is paused,
     * stopped and destroyed after the test.
     */
    private val screens = mutableListOf<ActivityController<*>>()

    /** Closes the screens, so that their stores stop listening to the app's event bus before the next test. */
    @After
    fun stopServer() {
        // Runs what is still queued on the main looper before the screens are taken down, so that
        // work doesn't run after they are destroyed.
        shadowOf(Looper.getMainLooper()).idle()
        screens.forEach { it.pause().stop().destroy() }
        server.stop()
    }

    private companion object {
        /**
         * Kept in the order the tests save them, so SAVED[1] is the newest and the list, newest
         * first, shows SAVED.reversed().
         */
        val SAVED = listOf("Harbour bridge reopens after repairs", "City council approves new cycle lanes")
    }

    @Test
    fun aSignedInUserSeesTheLatestTeasersOfTheTopicsTheyFollow() {
        val main = launchSignedIn()
        follow("sport")
        openMyNews(main)

        // The block returns null until the list exists and shows the expected headline, so waitFor
        // keeps polling and hands back the list itself.
        val list = waitFor("the latest news teasers") {
            main.findViewById<RecyclerView>(MyNewsIdRes.rvLatestNewsFragment)
                ?.takeIf { "Late goal settles the derby" in visibleTexts(it) }
        }
        val texts = listTexts(list)
        // Only the followed topic's articles, newest first.
        val headlines = listOf("Late goal settles the derby", "Marathon entries open for spring race", "Derby day in pictures")
        // Filtering down to the expected headlines ignores any other rows but keeps their order,
        // so the check is about order and presence only; the full text list is the failure
        // message.
        assertEquals(texts.toString(), headlines, texts.filter { it in headlines })
        // This headline is on the home feed but not in the followed topic, so its absence shows
        // the list is limited to followed topics.
        assertTrue(texts.toString(), "Harbour bridge reopens after repairs" !in texts)
    }

    @Test
    fun aSignedOutUserSeesTheInvitationToSetUpMyNews() {
        val main = launchMain()
        openMyNews(main)

        // No signIn call here, so My News shows its invitation rather than any teasers.
        val texts = waitFor("the default state") {
            visibleTexts(main.window.decorView).takeIf { "Your news, your way" in it }
        }
        assertTrue(texts.toString(), texts.contains("Get started"))
    }

    @Test
    fun followedTopicsWithNothingNewShowTheNoContentStateUntilARefreshFindsNews() {
        val main = launchSignedIn()
        follow("weather")
        openMyNews(main)
        // Only weather is followed at this point, and the tab shows its no-content state.
        waitFor("the no-content state") { visibleTexts(main.window.decorView).takeIf { "No news yet" in it } }

        // Sport is followed as well as weather, so the refresh has articles it can find.
        follow("weather", "sport")
        // The refresh is triggered by tapping the button, and nothing else reloads the list.
        main.findViewById<View>(MyNewsIdRes.btnRefresh).performClick()
        waitFor("the refreshed teasers") {
            main.findViewById<RecyclerView>(MyNewsIdRes.rvLatestNewsFragment)
                ?.takeIf { "Late goal settles the derby" in visibleTexts(it) }
        }
    }

    @Test
    fun teasersSavedOnTheHomeFeedAreListedNewestFirstUntilRemoved() {
        val main = launchSignedIn()
        // Saved one after the other, so the second save is the newest.
        saveOnHomeFeed(main, "Harbour bridge reopens after repairs")
        saveOnHomeFeed(main, "City council approves new cycle lanes")
        openSavedArticles(main)

        val saved = waitFor("both saved articles") {
            main.findViewById<RecyclerView>(SavedArticlesIds.rvSavedArticles)?.takeIf { listTexts(it).count { t -> t in SAVED } == 2 }
        }
        // Example: "City council approves new cycle lanes" was saved last, so it comes first and
        // the list reads SAVED[1], SAVED[0].
        assertEquals(SAVED.reversed(), listTexts(saved).filter { it in SAVED })

        // The newest one's save button takes it off the list.
        firstOfType(rowShowing(saved, SAVED[1]), AnimatedButton::class.java)!!.performClick()
        // Only SAVED[0] is left, which is what SAVED.take(1) holds.
        waitFor("the list without the removed article") { listTexts(saved).filter { it in SAVED }.takeIf { it == SAVED.take(1) } }

        firstOfType(rowShowing(saved, SAVED[0]), AnimatedButton::class.java)!!.performClick()
        val empty = waitFor("the empty state") { visibleTexts(main.window.decorView).takeIf { "No saved articles yet" in it } }
        // Both headlines must be gone from the whole window, not only from the list.
        assertTrue(empty.toString(), SAVED.none { it in empty })
    }

    @Test
    fun undoingARemovalPutsTheArticleBack() {
        // removeASavedArticle leaves the list empty and returns the main screen with the
        // snackbar's Undo button.
        val (main, undo) = removeASavedArticle()
        // Tapped straight away, inside the undo window.
        undo.performClick()
        waitFor("the article back in the list") {
            main.findViewById<RecyclerView>(SavedArticlesIds.rvSavedArticles).takeIf { SAVED[0] in visibleTexts(it) }
        }
    }

    @Test
    fun anUndoTappedAfterTheUndoWindowLeavesTheArticleRemoved() {
        val (main, undo) = removeASavedArticle()
        // The window closes after three seconds, timed on the IO dispatcher; the snackbar stays until tapped.
        Thread.sleep(4_000)
        // Runs the main-thread work that was posted when the window closed, before Undo is tapped.
        shadowOf(Looper.getMainLooper()).idle()
        undo.performClick()
        // Gives any reaction to the tap a second of looper time to run before the check.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1))
        assertTrue("No saved articles yet" in visibleTexts(main.window.decorView))
    }

    /** Saves the first article on the home feed and removes it in Saved articles: the screen and the Undo snackbar's button. */
    private fun removeASavedArticle(): Pair<MainActivity, View> {
        val main = launchSignedIn()
        saveOnHomeFeed(main, SAVED[0])
        openSavedArticles(main)
        val saved = waitFor("the saved article") {
            main.findViewById<RecyclerView>(SavedArticlesIds.rvSavedArticles)?.takeIf { SAVED[0] in visibleTexts(it) }
        }
        firstOfType(rowShowing(saved, SAVED[0]), AnimatedButton::class.java)!!.performClick()
        // The block only answers once both the Undo button and the empty state show, so the
        // removal is already on screen when the button is returned.
        return main to waitFor("the undo snackbar") {
            firstWithText(main.window.decorView, "Undo")?.takeIf { "No saved articles yet" in visibleTexts(main.window.decorView) }
        }
    }

    @Test
    fun aSignedOutUserIsAskedToSignInToSaveArticles() {
        val main = launchMain()
        openSavedArticles(main)

        val texts = waitFor("the signed-out empty state") {
            visibleTexts(main.window.decorView).takeIf { "Read it later" in it }
        }
        assertTrue(texts.toString(), texts.containsAll(listOf("Sign in to save articles", "Get started")))
    }

    /**
     * The start validates a stored session with the sign-in service, which isn't here: the
     * profile is stored once the start is over, as a sign-in during the session leaves it.
     */
    private fun launchSignedIn(): MainActivity {
        val main = launchMain()
        // Teasers on the home feed mark the end of the start, and signIn must only run after that.
        waitFor("the home feed's teasers") {
            main.findViewById<RecyclerView>(TopicR.id.rvHomeFeedFragment)?.takeIf { (it.adapter?.itemCount ?: 0) > 0 }
        }
        signIn()
        return main
    }

    private fun saveOnHomeFeed(main: MainActivity, headline: String) {
        val feed = main.findViewById<RecyclerView>(TopicR.id.rvHomeFeedFragment)
        // Assumes the headline's row is already on the home feed; the !! fails the test if that
        // row has no AnimatedButton.
        firstOfType(rowShowing(feed, headline), AnimatedButton::class.java)!!.performClick()
        // joinToString matches the text even inside a longer string, whereas "in" on the list
        // needs an exact element.
        waitFor("the saved snackbar") { visibleTexts(main.window.decorView).takeIf { "Article saved" in it.joinToString() } }
        // Moves the main looper's clock five seconds ahead, so that timed work posted by the save
        // has run before the next step.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(5))
    }

    private fun openSavedArticles(main: MainActivity) {
        openMyNews(main)
        val chips = waitFor("the My News chips") {
            // At least two chips are needed, because the second one, index 1, is the one tapped to
            // open Saved articles.
            main.findViewById<RecyclerView>(MyNewsIdRes.rvMyNewsChips)?.takeIf { it.childCount >= 2 }
        }
        chips.getChildAt(1).performClick()
    }


    /**
     * Depth-first from view itself. A hidden view fails isShown, so it and its whole subtree are
     * skipped. The text is compared without regard to case, so a label shown in capitals still
     * matches.
     */
    private fun firstWithText(view: View, text: String): View? = when {
        !view.isShown -> null
        view is TextView && view.text.toString().equals(text, ignoreCase = true) -> view
        view is ViewGroup -> (0 until view.childCount).firstNotNullOfOrNull { firstWithText(view.getChildAt(it), text) }
        else -> null
    }

    /**
     * Depth-first and view itself first, but with no visibility check, unlike firstWithText, so it
     * can return a hidden view.
     */
    private fun <T : View> firstOfType(view: View, type: Class<T>): T? = when {
        type.isInstance(view) -> type.cast(view)
        view is ViewGroup -> (0 until view.childCount).firstNotNullOfOrNull { firstOfType(view.getChildAt(it), type) }
        else -> null
    }

    /**
     * get() hands back the MainActivity built by the controller that testscreens.launchMain added
     * to screens.
     */
    private fun launchMain() = testscreens.launchMain(screens).get()

    private fun openMyNews(main: MainActivity) {
        val bottomNavigation = bottomNavigation(main)
        bottomNavigation.selectedItemId = NavActionIds.myNewsFlow
        // The selection's navigation is posted to the main looper and only takes place once the
        // looper is idled.
        shadowOf(Looper.getMainLooper()).idle()
        // Shows that the selection was kept and not reset by the navigation.
        assertEquals(NavActionIds.myNewsFlow, bottomNavigation.selectedItemId)
    }
}
