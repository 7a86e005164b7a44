package com.jaltevio.podcast

import android.os.Looper
import android.support.v4.media.session.MediaControllerCompat
import android.support.v4.media.session.PlaybackStateCompat
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import app.navigation2.NavActionIds
import app.podcast.ids.DrawableIds
import com.google.android.material.bottomnavigation.BottomNavigationView
import com.jaltevio.main.ui.main.MainActivity
import com.jaltevio.main.ui.splash.SplashActivity
import contentserver.ContentServer
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import podcast.R
import java.nio.file.Files
import java.nio.file.Path
import java.nio.file.Paths
import java.time.Duration

/**
 * The Podcasts tab reached from the launcher, with the content API stand-in serving the podcast
 * document and the episode audio, and the platform's media session routing stood in for.
 */
@RunWith(RobolectricTestRunner::class)
@Config(shadows = [MediaSessionRouting.RoutedSession::class, MediaSessionRouting.RoutedController::class, MediaSessionRouting.RoutedTransportControls::class])
class PodcastsTest {

    private var server = ContentServer().start().pointAppHere()

    @After
    fun stopServer() = server.stop()

    @Test
    fun theTabListsTheServedShowsAndAShowListsItsEpisodes() {
        val main = openPodcastsTab()
        val shows = shownList(main, R.id.rvPodcastsShowsList)
        assertEquals(listOf("Morning Briefing", "Match Talk"), texts(shows))

        clickItem(shows, "Match Talk")
        val episodes = shownList(main, R.id.rvPodcastsList)
        assertEquals("Match Talk", main.findViewById<TextView>(R.id.tvHeaderSubtitle).text.toString())
        assertEquals(
            listOf("Derby day, uncut", "The derby as the dressing room heard it.", "9 December 2026", "1 min", "Explicit"),
            texts(episodes.getChildAt(0)),
        )
    }

    @Test
    fun playingAnEpisodePlaysItInTheServiceAndTheMiniPlayerFollowsPlayAndPause() {
        val main = openPodcastsTab()
        clickItem(shownList(main, R.id.rvPodcastsShowsList), "Match Talk")
        clickItem(shownList(main, R.id.rvPodcastsList), "Derby day, uncut")
        await("the player's controls") { main.findViewById<View>(R.id.llPlayerControls)?.takeIf { it.isShown } }.performClick()

        val controller = MediaControllerCompat.getMediaController(main)
        await("the service to play") { controller.playbackState.takeIf { it.state == PlaybackStateCompat.STATE_PLAYING } }
        assertEquals("mt-203", controller.metadata.description.mediaId)
        val playPause = await("the mini player") { main.findViewById<ImageView>(R.id.btnMiniPlayerPlayPause)?.takeIf { it.isShown } }
        assertEquals("Derby day, uncut", main.findViewById<TextView>(R.id.tvMiniPlayerTitle).text.toString())
        await("the mini player to show playing") { playPause.takeIf { iconOf(it) == DrawableIds.ic_mini_player_pause } }
        assertEquals("Pause episode", main.findViewById<TextView>(R.id.tvPlayEpisode).text.toString())

        playPause.performClick()
        await("the service to pause") { controller.playbackState.takeIf { it.state == PlaybackStateCompat.STATE_PAUSED } }
        await("the mini player to show paused") { playPause.takeIf { iconOf(it) == DrawableIds.ic_mini_player_play } }
        assertEquals("Play episode", main.findViewById<TextView>(R.id.tvPlayEpisode).text.toString())
    }

    @Test
    fun withThePodcastDocumentMissingTheShowsListShowsItsErrorView() {
        server.stop()
        val data = Files.createTempDirectory("content")
        val served = Paths.get("stubs", "contentserver", "data")
        Files.walk(served).filter { Files.isRegularFile(it) && it.fileName.toString() != "podcasts.json" }.forEach { copyInto(data, served, it) }
        server = ContentServer(data).start().pointAppHere()

        val main = openPodcastsTab()
        val error = await("the error view") { main.findViewById<View>(R.id.gevPodcastsList)?.takeIf { it.isShown && "Retry" in texts(it) } }
        assertTrue(texts(error).toString(), "No connection. Podcasts need a network." in texts(error))
        assertTrue(!main.findViewById<View>(R.id.rvPodcastsShowsList).isShown)
    }

    private fun copyInto(target: Path, root: Path, file: Path) {
        val copy = target.resolve(root.relativize(file).toString())
        Files.createDirectories(copy.parent)
        Files.copy(file, copy)
    }

    private fun openPodcastsTab(): MainActivity {
        val app = RuntimeEnvironment.getApplication()
        val splash = Robolectric.buildActivity(SplashActivity::class.java, app.packageManager.getLaunchIntentForPackage(app.packageName)).setup().get()
        val next = await("the splash to start the main screen") { shadowOf(splash).nextStartedActivity }
        val main = Robolectric.buildActivity(MainActivity::class.java, next).setup().get()
        await("the media browser to connect") { MediaControllerCompat.getMediaController(main) }
        main.findViewById<BottomNavigationView>(R.id.bnvMain).selectedItemId = NavActionIds.podcastFlow
        return main
    }

    private fun shownList(main: MainActivity, id: Int): RecyclerView =
        await("the list to show items") { main.findViewById<RecyclerView>(id)?.takeIf { texts(it).isNotEmpty() } }

    /** Clicks the list item that shows [text], once the item listens for clicks. */
    private fun clickItem(list: RecyclerView, text: String) = await("an item showing $text") {
        (0 until list.childCount).map(list::getChildAt).firstOrNull { text in texts(it) && it.hasOnClickListeners() }
    }.performClick()

    private fun iconOf(view: ImageView) = shadowOf(view.drawable).createdFromResId

    private fun texts(view: View): List<String> = when {
        !view.isShown -> emptyList()
        view is TextView -> listOf(view.text.toString()).filter { it.isNotBlank() }
        view is ViewGroup -> (0 until view.childCount).flatMap { texts(view.getChildAt(it)) }
        else -> emptyList()
    }

    /** Runs the main looper, its clock moving with real time, until [check] answers, for at most thirty seconds. */
    private fun <T : Any> await(what: String, check: () -> T?): T {
        val deadline = System.currentTimeMillis() + 30_000
        while (true) {
            check()?.let { return it }
            check(System.currentTimeMillis() < deadline) { "Timed out waiting for $what" }
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20))
            Thread.sleep(20)
        }
    }
}
