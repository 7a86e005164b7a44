/*
 * Robolectric tests for the article's action bar, each reached by launching the main screen and
 * tapping a home-feed teaser. Every test instance starts a content server with premium turned on
 * and a sign-in server, and launchMain records each screen so the teardown can idle the looper,
 * close the screens and stop both servers. Subscription state is set directly through ConfigStore,
 * and the audio's length is handed to Robolectric's media player by the test.
 */
package com.jaltevio.article.ui.detail

import android.os.Looper
import android.view.View
import android.webkit.WebView
import android.widget.ImageView
import android.widget.TextView
import app.auth.resources.AuthIds
import androidx.recyclerview.widget.RecyclerView
import app.resources.ViewIds
import app.resources.ids.ViewIds as MainViewIds
import com.jaltevio.article.ui.comments.VfCommentsFragment
import com.jaltevio.article.ui.wrapper.findOnScreen
import com.jaltevio.auth.registerAccount
import com.jaltevio.auth.signInOnSheet
import com.jaltevio.main.ui.main.MainActivity
import com.jaltevio.subscription.ui.SubscriptionDialogFragment
import com.jaltevio.texttospeech.R as PlayerR
import com.jaltevio.topic.R as TopicR
import com.google.android.material.textfield.TextInputLayout
import data.ConfigStore
import loginradiusserver.LoginRadiusServer
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.android.controller.ActivityController
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowMediaPlayer
import org.robolectric.shadows.util.DataSource
import java.util.UUID
import testscreens.navHost
import testscreens.serveWith
import testscreens.signIn
import testscreens.visibleTexts
import testscreens.rowShowing
import testscreens.waitFor

/** The article's action bar from the launcher: comments for a signed-in reader, and Listen through the main screen's text-to-speech player. */
@RunWith(RobolectricTestRunner::class)
class ArticleActionsTest {

    /**
     * Used to reach ConfigStore for the subscription flag.
     */
    private val app = RuntimeEnvironment.getApplication()
    // Listen is a premium feature: the stand-in's app config turns premium on.
    private val server = serveWith("premiumTab")
    /**
     * The sign-in server runs beside the content server for the tests that sign in or register.
     */
    private val signInServer = LoginRadiusServer().start().pointAppHere()
    private val screens = mutableListOf<ActivityController<MainActivity>>()

    @After
    fun stop() {
        shadowOf(Looper.getMainLooper()).idle()
        screens.forEach { it.pause().stop().destroy() }
        server.stop()
        signInServer.stop()
    }

    @Test
    fun aSignedInReadersCommentsButtonShowsTheCountAndOpensTheCommentsScreen() {
        val main = launchMain()
        signIn()
        val article = openArticle(main, COMMENTED_HEADLINE)
        // The comments API stand-in counts four comments for the article.
        val comments = waitFor("the comment count") { actionBarButton(article, ViewIds.btnActionBarComments).takeIf { it.text.toString() == "4" } }
        comments.performClick()

        // The comments page counts as open once its WebView has been asked to load a URL.
        val webView = waitFor("the comments page") { main.findViewById<WebView>(ViewIds.wvComments)?.takeIf { shadowOf(it).lastLoadedUrl != null } }
        // The expected URL is built by the comments fragment's own resolver from the article id
        // and its web address, so the test follows whatever format that resolver uses. getOrThrow
        // fails the test if the resolver returns a failure.
        assertEquals(VfCommentsFragment.resolveCommentsUrl("101002", COMMENTED_URL).getOrThrow(), shadowOf(webView).lastLoadedUrl)
    }

    @Test
    fun aReaderTheCommentsSendToSignInGetsTheScreenNameDialogWhichSavesAFreeName() {
        // A random UUID keeps the address new on every run, so registration never meets an account
        // that already exists.
        val email = "ada-${UUID.randomUUID()}@example.com"
        registerAccount("Ada", email, "s3cret-pass")
        val main = launchMain()
        signIn()
        val article = openArticle(main, COMMENTED_HEADLINE)
        waitFor("the comments button") { actionBarButton(article, ViewIds.btnActionBarComments).takeIf { it.text.toString() == "4" } }.performClick()
        val page = waitFor("the comments page") { main.findViewById<WebView>(ViewIds.wvComments)?.takeIf { shadowOf(it).lastLoadedUrl != null } }
        // The comments page asks the app to sign the reader in.
        shadowOf(page).webViewClient.shouldOverrideUrlLoading(page, "internalnotification://login")

        // signInOnSheet returns the sign-in sheet, and the test later waits for it to close.
        val sheet = signInOnSheet(email, "s3cret-pass")

        // The screen-name dialog is told apart from other dialogs by its screen-name field.
        val dialog = waitFor("the screen-name dialog") { ShadowDialog.getLatestDialog()?.takeIf { it.findViewById<View>(AuthIds.tilScreenName) != null } }
        waitFor("the sheet to close") { Unit.takeIf { !sheet.isShowing } }
        // The nanoTime suffix makes it unlikely that the name is already taken.
        dialog.findViewById<TextInputLayout>(AuthIds.tilScreenName).editText!!.setText("ada${System.nanoTime()}")
        waitFor("Save") { dialog.findViewById<View>(AuthIds.btnSave)?.takeIf { it.isShown } }.performClick()
        waitFor("the done message") { dialog.window!!.decorView.takeIf { "Your screen name is saved." in visibleTexts(it) } }
    }

    @Test
    fun aSignedOutReadersCommentsButtonIsOffAndOpensNothing() {
        val main = launchMain()
        val comments = actionBarButton(openArticle(main, COMMENTED_HEADLINE), ViewIds.btnActionBarComments)
        // When signed out, the comments button reads Off instead of a count.
        assertEquals("Off", comments.text.toString())
        comments.performClick()
        // Idling lets any navigation the tap queued run first, so the null check below means
        // something.
        shadowOf(Looper.getMainLooper()).idle()
        assertNull(main.findViewById<WebView>(ViewIds.wvComments))
    }

    @Test
    fun listenPlaysTheArticleThroughTheTextToSpeechPlayerWhichPausesAndCloses() {
        // Listen is for subscribers: the paid state the app keeps after a purchase, set by the test itself.
        ConfigStore(app).isActive = true
        // The stand-in's audio is a minute of silence, which Robolectric's media player can't decode: it is told its length.
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(server.baseUrl() + "audio/episode.mp3"), ShadowMediaPlayer.MediaInfo(60_000, 0))
        val main = launchMain()
        actionBarButton(openArticle(main, LISTEN_HEADLINE), ViewIds.btnActionBarListen).performClick()

        // The player counts as playing once its card shows the article's headline.
        val player = waitFor("the player to play the article") {
            main.findViewById<View>(MainViewIds.mcvTextToSpeechPlayer)?.takeIf { LISTEN_HEADLINE in visibleTexts(it) }
        }
        val playPause = player.findViewById<ImageView>(PlayerR.id.btnPlayPause)
        // While the article plays, the button shows the pause icon; createdFromResId tells which
        // drawable resource built it.
        assertEquals(PlayerR.drawable.ic_player_pause, shadowOf(playPause.drawable).createdFromResId)
        playPause.performClick()
        // After the tap, the icon must turn to play.
        waitFor("the player to pause") { playPause.takeIf { shadowOf(it.drawable).createdFromResId == PlayerR.drawable.ic_player_play } }
        // Close stops it and hides the player.
        player.findViewById<View>(PlayerR.id.btnClose).performClick()
        // Closing is judged by the player view no longer being shown.
        waitFor("the player to close") { Unit.takeIf { !player.isShown } }
    }

    @Test
    fun aReaderWhoHasNotSubscribedIsOfferedTheSubscriptionAtListenAndNothingPlays() {
        val main = launchMain()
        // This test sets no ConfigStore flag, so the reader has not subscribed.
        actionBarButton(openArticle(main, LISTEN_HEADLINE), ViewIds.btnActionBarListen).performClick()

        // The subscription dialog is looked for among the nav host's child fragments.
        waitFor("the subscription dialog") { navHost(main).childFragmentManager.fragments.filterIsInstance<SubscriptionDialogFragment>().firstOrNull() }
        // The player view exists but must not be shown.
        assertFalse(main.findViewById<View>(MainViewIds.mcvTextToSpeechPlayer).isShown)
    }

    @Test
    fun listenOnAnArticleTheServiceLacksShowsThePlayersError() {
        ConfigStore(app).isActive = true
        val main = launchMain()
        // The commented article is one the text-to-speech service lacks, so Listen must lead to
        // the player's error.
        actionBarButton(openArticle(main, COMMENTED_HEADLINE), ViewIds.btnActionBarListen).performClick()

        val player = waitFor("the player's error") {
            main.findViewById<View>(MainViewIds.mcvTextToSpeechPlayer)?.takeIf { "Something went wrong." in visibleTexts(it) }
        }
        // The player shows the error and nothing else.
        assertEquals(listOf("Something went wrong."), visibleTexts(player))
    }

    private companion object {
        const val LISTEN_HEADLINE = "Harbour bridge reopens after repairs"
        const val COMMENTED_HEADLINE = "City council approves new cycle lanes"
        const val COMMENTED_URL = "https://www.belfastlive.co.uk/news/article-101002"
    }

    /**
     * Every launched screen is added to screens for the teardown.
     */
    private fun launchMain(): MainActivity = testscreens.launchMain().also { screens += it }.get()

    /** Taps the home feed's teaser with [headline] and waits for its article's blocks. */
    private fun openArticle(main: MainActivity, headline: String): RecyclerView {
        val feed = waitFor("the home feed's teasers") {
            // The test waits on the feed until its adapter holds more than two items.
            main.findOnScreen<RecyclerView>(TopicR.id.rvHomeFeedFragment)?.takeIf { (it.adapter?.itemCount ?: 0) > 2 }
        }
        // rowShowing picks the feed row that displays the headline.
        rowShowing(feed, headline).performClick()
        // The article counts as loaded by the same rule of more than two items.
        return waitFor("the article") { main.findOnScreen<RecyclerView>(ViewIds.rvArticleDetail)?.takeIf { (it.adapter?.itemCount ?: 0) > 2 } }
    }


    /** The action bar's button with [id], scrolled into view. */
    private fun actionBarButton(article: RecyclerView, id: Int): TextView = waitFor("the action bar") {
        (0 until article.adapter!!.itemCount).firstNotNullOfOrNull { position ->
            article.scrollToPosition(position)
            // Each position is scrolled to and laid out before the search. firstNotNullOfOrNull
            // stops at the first button that is shown; if none is shown, the sweep returns null
            // and waitFor repeats it.
            shadowOf(Looper.getMainLooper()).idle()
            article.findViewById<TextView>(id)?.takeIf { it.isShown }
        }
    }
}
