/*
 * Robolectric tests of the video screens, each opened the same way. launchMain starts the splash
 * screen and then the main screen, and openLead scrolls the home feed to a teaser, opens its
 * article, waits for the content and taps the lead image. The JW tests read the player's playlist
 * and cue points, then drive complete, pause and fail on it. The YouTube test reads the fragment's
 * player. Whether a screen has closed is judged by the nav controller's current destination. Every
 * controller a test creates goes into `controllers` for teardown.
 */
package com.jaltevio.video

import com.jaltevio.article.ui.wrapper.findOnScreen
import android.os.Looper
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.fragment.app.FragmentActivity
import androidx.navigation.fragment.NavHostFragment
import androidx.recyclerview.widget.RecyclerView
import app.resources.ViewIds
import app.video.res.ResourceIds
import com.google.android.youtube.player.YouTubePlayerFragment
import com.jaltevio.main.ui.main.MainActivity
import com.jaltevio.topic.R as TopicR
import com.jwplayer.pub.api.JWPlayer
import com.jwplayer.pub.view.JWPlayerView
import contentserver.ContentServer
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.android.controller.ActivityController
import java.time.Duration
import app.resources.ids.ViewIds as MainViewIds
import testscreens.waitFor

/** The video screens, opened from the lead media of the Sport teasers' video articles. */
@RunWith(RobolectricTestRunner::class)
class VideoTest {

    private val app = RuntimeEnvironment.getApplication()
    private val server = ContentServer().start().pointAppHere()
    /**
     * launchMain adds the splash controller before the main one, which fixes the order the
     * teardown relies on.
     */
    private val controllers = mutableListOf<ActivityController<*>>()

    /** Closes the screens a test opened, so that none of them works on into the next test. */
    @After
    fun stopServer() {
        shadowOf(Looper.getMainLooper()).idle()
        // Reversed, so the main screen is destroyed before the splash screen that started it.
        controllers.reversed().forEach { it.pause().stop().destroy() }
        server.stop()
    }

    @Test
    fun aJwLeadOpensThePlayerWithTheArticlesMediaAndItsCompletionClosesTheScreen() {
        val main = launchMain().get()
        openLead(main, "Watch the derby's winning header")

        val player = jwPlayer(main)
        // single() throws unless the playlist holds exactly one item.
        val item = player.playerConfig!!.playlist.single()
        assertEquals("Watch the derby's winning header", item.title)
        // Without a URL of its own, the media plays from the content template with its media id.
        assertEquals("https://cdn.jwplayer.com/manifests/Xk3p9QaL.m3u8", item.file)
        // Playing starts the content, which hands the player its cue points: 25, 50, 75 and 95 % of 120 s.
        waitFor("the cue points") { player.cues.takeIf { it.isNotEmpty() } }
        assertEquals(listOf(30.0, 60.0, 90.0, 114.0), player.cues.map { it.startTime })
        // The loading view is expected to show once the cue points are in.
        assertTrue(main.findViewById<View>(ResourceIds.jw_loading_view).isShown)

        player.complete()
        // A null destination keeps the wait going. Any destination other than the JW player
        // fragment ends it.
        waitFor("the video screen to close") { navController(main).currentDestination?.takeIf { it.id != MainViewIds.jwPlayerFragment } }
    }

    @Test
    fun aPlayerErrorAfterAPauseLeavesTheLoaderHiddenWhenTheScreenComesBack() {
        val controller = launchMain()
        val main = controller.get()
        openLead(main, "Watch the derby's winning header")
        val player = jwPlayer(main)
        waitFor("the cue points") { player.cues.takeIf { it.isNotEmpty() } }
        val loader = main.findViewById<View>(ResourceIds.jw_loading_view)
        assertTrue(loader.isShown)

        // A pause alone would bring the loader back with the screen; the error cancels that.
        player.pause()
        // The player is paused first and then fails. The controller is then taken through pause,
        // stop, start and resume so the screen comes back after the error.
        player.fail("Stream unavailable", 232011)
        controller.pause().stop().start().resume()
        // The looper clock moves 100 ms, so work posted for the resumed screen runs before the
        // checks.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100))

        assertFalse(loader.isShown)
        assertFalse(main.findViewById<View>(ResourceIds.jw_playerview).isShown)
    }

    @Test
    fun aYoutubeLeadLoadsItsVideoFullScreenAndLeavingFullScreenClosesTheScreen() {
        val main = launchMain().get()
        openLead(main, "The manager's press conference in full")

        // YouTubePlayerFragment is a platform fragment, so it is looked up in `fragmentManager`
        // rather than `supportFragmentManager`. The nullable cast gives null while no fragment is
        // there, and the wait also needs a loaded video id.
        val player = waitFor("the YouTube player") {
            (main.fragmentManager.findFragmentById(ResourceIds.youtube_player_view_container) as YouTubePlayerFragment?)?.player?.takeIf { it.videoId != null }
        }
        assertEquals("dQ4mR7tYp2s", player.videoId)
        assertTrue(player.fullscreen)

        // The listener the player was given is called directly with false, as if the user had left
        // fullscreen.
        player.fullscreenListener.onFullscreen(false)
        waitFor("the video screen to close") { navController(main).currentDestination?.takeIf { it.id != MainViewIds.youtubeFragment } }
    }

    /**
     * This waits until the view exists, has a player and that player has received its config.
     */
    private fun jwPlayer(main: MainActivity): JWPlayer =
        waitFor("the JW player to be set up") { main.findViewById<JWPlayerView>(ResourceIds.jw_playerview)?.player?.takeIf { it.playerConfig != null } }

    /**
     * Passing the list means the splash and main controllers are both torn down after the test.
     */
    private fun launchMain() = testscreens.launchMain(controllers)

    /** Opens the teaser with [headline], then taps its article's lead media. */
    private fun openLead(main: MainActivity, headline: String) {
        // Each pass scrolls through every adapter position, idling so that rows lay out, and looks
        // among the attached rows for one holding a TextView whose whole text equals the headline.
        // A pass that finds none makes waitFor start the scan again.
        val feed = waitFor("the teaser \"$headline\"") {
            main.findViewById<RecyclerView>(TopicR.id.rvHomeFeedFragment)?.let { list ->
                (0 until (list.adapter?.itemCount ?: 0)).firstNotNullOfOrNull { position ->
                    list.scrollToPosition(position)
                    shadowOf(Looper.getMainLooper()).idle()
                    (0 until list.childCount).map { list.getChildAt(it) }.firstOrNull { headline in texts(it) }
                }
            }
        }
        // The click on the teaser's row opens its article.
        feed.performClick()
        // The lead shows with the teaser; its tap needs the article's content (the lead's video) loaded.
        waitFor("the article's content") {
            // More than two items is taken as a sign that the article's content has loaded.
            main.findOnScreen<RecyclerView>(ViewIds.rvArticleDetail)?.takeIf { (it.adapter?.itemCount ?: 0) > 2 }
        }
        waitFor("the article's lead video") {
            main.findOnScreen<View>(ViewIds.ivArticleLeadMediaImage)
        }.performClick()
    }

    /**
     * Unlike visibleTexts, this also collects hidden and blank TextViews. A headline in a row that
     * is not shown can still match.
     */
    private fun texts(view: View): List<String> = when (view) {
        is TextView -> listOf(view.text.toString())
        is ViewGroup -> (0 until view.childCount).flatMap { texts(view.getChildAt(it)) }
        else -> emptyList()
    }

    /**
     * The cast throws if frMainNavHost does not hold a NavHostFragment.
     */
    private fun navController(activity: FragmentActivity) =
        (activity.supportFragmentManager.findFragmentById(MainViewIds.frMainNavHost) as NavHostFragment).navController
}
