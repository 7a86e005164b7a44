/*
 * Drives the Podcasts tab under Robolectric with the media session routing shadows, so that player
 * commands reach the playback service's session. openPodcastsTab launches the main screen, waits
 * for its media controller and selects the tab. shownList and clickItem wait for a list to show
 * texts and for a clickable row. playDerbyDay chains these to start one episode and returns the
 * controller, whose playback state the tests then poll. server is replaceable, so one test can
 * restart it on a copy of the served data with the podcast document left out; stopServer stops
 * whichever server is current.
 */
package com.jaltevio.podcast

import android.content.Intent
import android.media.AudioManager
import android.support.v4.media.session.MediaControllerCompat
import android.support.v4.media.session.PlaybackStateCompat
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import app.navigation2.NavActionIds
import app.podcast.ids.DrawableIds
import com.google.android.material.bottomnavigation.BottomNavigationView
import com.jaltevio.main.ui.main.MainActivity
import contentserver.ContentServer
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import podcast.R
import java.nio.file.Files
import java.nio.file.Path
import java.nio.file.Paths
import testscreens.launchMain
import testscreens.visibleTexts
import testscreens.waitFor

/**
 * The Podcasts tab reached from the launcher, with the content API stand-in serving the podcast
 * document and the episode audio, and the platform's media session routing stood in for.
 */
@RunWith(RobolectricTestRunner::class)
@Config(shadows = [MediaSessionRouting.RoutedSession::class, MediaSessionRouting.RoutedController::class, MediaSessionRouting.RoutedTransportControls::class])
class PodcastsTest {

    /**
     * A var because the missing-document test swaps in a server over its own data directory.
     */
    private var server = ContentServer().start().pointAppHere()

    @After
    fun stopServer() = server.stop()

    @Test
    fun theTabListsTheServedShowsAndAShowListsItsEpisodes() {
        val main = openPodcastsTab()
        val shows = shownList(main, R.id.rvPodcastsShowsList)
        // Both the names and their order must match the served document exactly.
        assertEquals(listOf("Morning Briefing", "Match Talk"), visibleTexts(shows))

        clickItem(shows, "Match Talk")
        val episodes = shownList(main, R.id.rvPodcastsList)
        // The header subtitle names the show that was opened.
        assertEquals("Match Talk", main.findViewById<TextView>(R.id.tvHeaderSubtitle).text.toString())
        // The first episode row shows its title, description, date, duration and explicit label,
        // in that order.
        assertEquals(
            listOf("Derby day, uncut", "The derby as the dressing room heard it.", "9 December 2026", "1 min", "Explicit"),
            visibleTexts(episodes.getChildAt(0)),
        )
    }

    @Test
    fun playingAnEpisodePlaysItInTheServiceAndTheMiniPlayerFollowsPlayAndPause() {
        val main = openPodcastsTab()
        val controller = playDerbyDay(main)
        // The service's metadata names the playing episode by its media id.
        assertEquals("mt-203", controller.metadata.description.mediaId)
        val playPause = waitFor("the mini player") { main.findViewById<ImageView>(R.id.btnMiniPlayerPlayPause)?.takeIf { it.isShown } }
        assertEquals("Derby day, uncut", main.findViewById<TextView>(R.id.tvMiniPlayerTitle).text.toString())
        // Drawables are compared by the resource id they were created from, since the same view
        // swaps between the pause and play icons.
        waitFor("the mini player to show playing") { playPause.takeIf { iconOf(it) == DrawableIds.ic_mini_player_pause } }
        assertEquals("Pause episode", main.findViewById<TextView>(R.id.tvPlayEpisode).text.toString())

        playPause.performClick()
        // The service's own playback state is checked, not just the mini player's icon.
        waitFor("the service to pause") { controller.playbackState.takeIf { it.state == PlaybackStateCompat.STATE_PAUSED } }
        waitFor("the mini player to show paused") { playPause.takeIf { iconOf(it) == DrawableIds.ic_mini_player_play } }
        assertEquals("Play episode", main.findViewById<TextView>(R.id.tvPlayEpisode).text.toString())
    }

    @Test
    fun unpluggingTheHeadphonesWhileAnEpisodePlaysPausesIt() {
        val main = openPodcastsTab()
        val controller = playDerbyDay(main)

        // The platform sends this broadcast when audio output is about to move away from
        // headphones. Sending it from the activity's context reaches any receiver the app
        // registered for it.
        main.sendBroadcast(Intent(AudioManager.ACTION_AUDIO_BECOMING_NOISY))
        waitFor("the service to pause") { controller.playbackState.takeIf { it.state == PlaybackStateCompat.STATE_PAUSED } }
    }

    @Test
    fun withThePodcastDocumentMissingTheShowsListShowsItsErrorView() {
        // The default server is stopped first so that a new one can take its place.
        server.stop()
        val data = Files.createTempDirectory("content")
        val served = Paths.get("stubs", "contentserver", "data")
        // Copies every regular file except podcasts.json, keeping paths relative to the served
        // root, so the app gets all its data but the podcast document.
        Files.walk(served).filter { Files.isRegularFile(it) && it.fileName.toString() != "podcasts.json" }.forEach { copyInto(data, served, it) }
        // The new server serves the copy and is the one stopServer stops.
        server = ContentServer(data).start().pointAppHere()

        val main = openPodcastsTab()
        // The view must be shown and offer Retry, so a hidden or half-built error view does not
        // count.
        val error = waitFor("the error view") { main.findViewById<View>(R.id.gevPodcastsList)?.takeIf { it.isShown && "Retry" in visibleTexts(it) } }
        assertTrue(visibleTexts(error).toString(), "No connection. Podcasts need a network." in visibleTexts(error))
        // The shows list stays hidden while the error shows.
        assertTrue(!main.findViewById<View>(R.id.rvPodcastsShowsList).isShown)
    }

    private fun copyInto(target: Path, root: Path, file: Path) {
        // Relativizing keeps the subdirectory layout: stubs/contentserver/data/a/b.json becomes
        // data/a/b.json. The path is turned into a string before resolve, so it joins the temp
        // directory's path.
        val copy = target.resolve(root.relativize(file).toString())
        // Directories were filtered out of the walk, so each file's parent directory is created
        // here.
        Files.createDirectories(copy.parent)
        // Files.copy fails if the target exists, so each run uses a fresh temp directory.
        Files.copy(file, copy)
    }

    private fun openPodcastsTab(): MainActivity {
        val main = launchMain().get()
        // Gives null until the activity's media browser has connected; waiting here means later
        // getMediaController calls return a controller.
        waitFor("the media browser to connect") { MediaControllerCompat.getMediaController(main) }
        // Setting the selected item navigates to the tab as a tap on it would.
        main.findViewById<BottomNavigationView>(R.id.bnvMain).selectedItemId = NavActionIds.podcastFlow
        return main
    }

    private fun shownList(main: MainActivity, id: Int): RecyclerView =
        waitFor("the list to show items") { main.findViewById<RecyclerView>(id)?.takeIf { visibleTexts(it).isNotEmpty() } }

    /** Clicks the list item that shows [text], once the item listens for clicks. */
    private fun clickItem(list: RecyclerView, text: String) = waitFor("an item showing $text") {
        (0 until list.childCount).map(list::getChildAt).firstOrNull { text in visibleTexts(it) && it.hasOnClickListeners() }
    }.performClick()

    /** Match Talk's "Derby day, uncut" from the player's controls, once the service plays it. */
    private fun playDerbyDay(main: MainActivity): MediaControllerCompat {
        clickItem(shownList(main, R.id.rvPodcastsShowsList), "Match Talk")
        clickItem(shownList(main, R.id.rvPodcastsList), "Derby day, uncut")
        // The whole controls row is clicked, once it is shown.
        waitFor("the player's controls") { main.findViewById<View>(R.id.llPlayerControls)?.takeIf { it.isShown } }.performClick()
        // The controller the earlier wait in openPodcastsTab saw connect.
        val controller = MediaControllerCompat.getMediaController(main)
        // Returns only when the service reports it is playing.
        waitFor("the service to play") { controller.playbackState.takeIf { it.state == PlaybackStateCompat.STATE_PLAYING } }
        return controller
    }

    /**
     * Robolectric records the resource id each drawable was created from, which lets icons be
     * compared by id.
     */
    private fun iconOf(view: ImageView) = shadowOf(view.drawable).createdFromResId
}
