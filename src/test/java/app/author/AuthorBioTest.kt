/*
 * Drives the author bio dialog end to end under Robolectric against a ContentServer the app is
 * pointed at. Each test launches MainActivity, opens an article from the home feed, calls signIn
 * and follow, then taps the article's byline to bring up the bio and presses its follow button. It
 * then switches the bottom navigation to My News and waits for the latest-news list or the chip
 * row to match the new follow state. Launched controllers gather in screens so that tearDown can
 * destroy them before the server stops. All waiting goes through waitFor, whose block returns null
 * until the screen is ready.
 */
package app.author

import android.os.Looper
import android.view.View
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import app.mynews.res.MyNewsIdRes
import app.navigation2.NavActionIds
import app.resources.ViewIds
import com.jaltevio.article.ui.wrapper.findOnScreen
import com.jaltevio.main.ui.main.MainActivity
import com.jaltevio.topic.R as TopicR
import contentserver.ContentServer
import org.junit.After
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.android.controller.ActivityController
import org.robolectric.shadows.ShadowDialog
import testscreens.bottomNavigation
import testscreens.follow
import testscreens.listTexts
import testscreens.rowShowing
import testscreens.signIn
import testscreens.visibleTexts
import testscreens.waitFor

/** The author bio, opened from an article's byline, and following its author into My News. */
@RunWith(RobolectricTestRunner::class)
class AuthorBioTest {

    /**
     * JUnit builds a new instance for each test, so every test starts its own server and points
     * the app at it.
     */
    private val server = ContentServer().start().pointAppHere()
    /**
     * Handed to testscreens.launchMain; tearDown pauses, stops and destroys whatever controllers
     * it holds.
     */
    private val screens = mutableListOf<ActivityController<*>>()


    @After
    fun tearDown() {
        // Pending main-looper work runs first, so nothing queued by the test runs against already
        // destroyed screens.
        shadowOf(Looper.getMainLooper()).idle()
        // Pause, stop and destroy follow the activity lifecycle order; a controller skipped here
        // would stay alive into the next test.
        screens.forEach { it.pause().stop().destroy() }
        // The server goes last, after the screens that send requests to it are gone.
        server.stop()
    }

    @Test
    fun theBylineOpensTheAuthorsBioAndFollowPutsTheirArticleAndChipInMyNews() {
        val main = testscreens.launchMain(screens).get()
        openTeaser(main, "Harbour bridge reopens after repairs")
        signIn()
        follow()

        // The byline counts only once its text equals the author line exactly, which means the
        // article's lead has been bound with its author and is not an empty placeholder.
        waitFor("the byline") { main.findOnScreen<TextView>(ViewIds.lblArticleLeadMediaAuthorName)?.takeIf { it.text.toString() == "By Ada Reporter" } }.performClick()
        // getLatestDialog can return an older dialog. Requiring it to be showing and to contain
        // the bio sentence picks the bio only after its content has loaded.
        val bio = waitFor("the author's bio") {
            ShadowDialog.getLatestDialog()?.takeIf { it.isShowing && "Ada covers the harbour, its bridges and ferries." in visibleTexts(it.window!!.decorView) }
        }
        // The failure message is the list of visible texts, so a failed check shows what the
        // dialog actually held.
        assertTrue(visibleTexts(bio.window!!.decorView).toString(), visibleTexts(bio.window!!.decorView).containsAll(listOf("Ada Reporter", "Follow")))

        bio.findViewById<View>(ViewIds.author_follow_button).performClick()
        // Waiting for the dismissal before switching tabs makes sure the follow has been handled.
        waitFor("the bio to close") { bio.takeIf { !it.isShowing } }
        // Setting selectedItemId switches tabs the same way a tap on the bottom bar would.
        bottomNavigation(main).selectedItemId = NavActionIds.myNewsFlow
        waitFor("the author's article in My News") {
            main.findViewById<RecyclerView>(MyNewsIdRes.rvLatestNewsFragment)?.takeIf { "Harbour bridge reopens after repairs" in visibleTexts(it) }
        }

        // Her chip opens her list.
        val chips = main.findViewById<RecyclerView>(MyNewsIdRes.rvMyNewsChips)
        // Only the chips that are laid out are scanned. The first one whose texts include the
        // author's name is tapped.
        waitFor("her chip") { (0 until chips.childCount).map { chips.getChildAt(it) }.firstOrNull { "Ada Reporter" in visibleTexts(it) } }.performClick()
        waitFor("her teasers") {
            // isShown separates the topic list that the chip opens from one that exists but is
            // hidden.
            main.findViewById<RecyclerView>(TopicR.id.rvTopicFragment)?.takeIf { it.isShown && "Harbour bridge reopens after repairs" in visibleTexts(it) }
        }
    }

    @Test
    fun followAndUnfollowFromTheBioChangeMyNewsAlreadyLoadedWithoutAPull() {
        // Tests that a follow or unfollow from the bio changes a My News list that is already
        // loaded.
        val main = testscreens.launchMain(screens).get()
        openTeaser(main, "Harbour bridge reopens after repairs")
        signIn()
        // Following Sport first gives My News articles of its own, so the list has content to
        // compare before and after the author is followed.
        follow("sport")
        // Baseline: Sport's article is listed and the author's is not.
        myNewsLists(main, harbour = false)

        // Two rounds: the first presses Follow and expects the author's article to appear; the
        // second presses Unfollow and expects it to go.
        for ((label, listed) in listOf("Follow" to true, "Unfollow" to false)) {
            // Coming back from My News, the home tab must show the byline again before it can be
            // tapped.
            bottomNavigation(main).selectedItemId = NavActionIds.homeFeedFlow
            waitFor("the byline") { main.findOnScreen<TextView>(ViewIds.lblArticleLeadMediaAuthorName)?.takeIf { it.isShown } }.performClick()
            // Waiting for the expected label checks that the button text reflects the previous
            // round, Unfollow after a follow.
            val bio = waitFor("the bio's $label") { ShadowDialog.getLatestDialog()?.takeIf { it.isShowing && label in visibleTexts(it.window!!.decorView) } }
            bio.findViewById<View>(ViewIds.author_follow_button).performClick()
            waitFor("the bio to close") { bio.takeIf { !it.isShowing } }
            // My News is checked right away, with no pull-to-refresh in between.
            myNewsLists(main, harbour = listed)
        }
    }

    @Test
    fun aFollowedAuthorsArticleShowsItsOwnCommentCountInMyNews() {
        val main = testscreens.launchMain(screens).get()
        // Any bound teaser is enough here, because rowShowing locates the headline's row itself.
        val feed = waitFor("the home feed's teasers") { main.findViewById<RecyclerView>(TopicR.id.rvHomeFeedFragment)?.takeIf { it.childCount > 0 } }
        rowShowing(feed, "City council approves new cycle lanes").performClick()
        signIn()
        follow()

        waitFor("the byline") { main.findOnScreen<TextView>(ViewIds.lblArticleLeadMediaAuthorName)?.takeIf { it.text.toString() == "By Ben Writer" } }.performClick()
        val bio = waitFor("the bio's Follow") { ShadowDialog.getLatestDialog()?.takeIf { it.isShowing && "Follow" in visibleTexts(it.window!!.decorView) } }
        bio.findViewById<View>(ViewIds.author_follow_button).performClick()
        waitFor("the bio to close") { bio.takeIf { !it.isShowing } }
        bottomNavigation(main).selectedItemId = NavActionIds.myNewsFlow

        // His one article, which has 4 comments on the stand-in, comes after the list's label.
        val list = waitFor("his article in My News") {
            main.findViewById<RecyclerView>(MyNewsIdRes.rvLatestNewsFragment)?.takeIf { "City council approves new cycle lanes" in visibleTexts(it) }
        }
        // The row's texts are compared as whole strings, so the count must be a text of its own
        // and cannot be a digit inside the headline.
        waitFor("its comment count") { visibleTexts(rowShowing(list, "City council approves new cycle lanes")).takeIf { "4" in it } }
    }

    /** Opens My News and waits for its latest news to list Sport's articles, and Ada's as [harbour] says. */
    private fun myNewsLists(main: MainActivity, harbour: Boolean) {
        // Switches to My News each time it is called, even when that tab is already selected.
        bottomNavigation(main).selectedItemId = NavActionIds.myNewsFlow
        // Sport's article is always required, and the author's article must be present exactly
        // when harbour is true. With harbour = false the wait lasts until that headline is absent.
        waitFor("My News' latest news") {
            main.findViewById<RecyclerView>(MyNewsIdRes.rvLatestNewsFragment)?.takeIf { it.isShown }?.let { listTexts(it) }
                ?.takeIf { "Late goal settles the derby" in it && ("Harbour bridge reopens after repairs" in it) == harbour }
        }
    }

    /**
     * Waits until a laid-out teaser shows the headline, then clicks the first child that shows it.
     */
    private fun openTeaser(main: MainActivity, headline: String) {
        val feed = waitFor("the home feed's teasers") {
            main.findViewById<RecyclerView>(TopicR.id.rvHomeFeedFragment)?.takeIf { headline in visibleTexts(it) }
        }
        (0 until feed.childCount).map { feed.getChildAt(it) }.first { headline in visibleTexts(it) }.performClick()
    }
}

