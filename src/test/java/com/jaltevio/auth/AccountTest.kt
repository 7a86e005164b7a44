/*
 * Covers sign-in and the actions of a signed-in user, with MainActivity launched against a
 * ContentServer and a LoginRadiusServer. Tests register a fresh account, open an article from the
 * home feed and press its toolbar save button. While signed out, that tap opens the sign-in sheet,
 * which is driven with a password or with a social-login result sent on ArticleEventBus. Outcomes
 * are read from UserSessionStore, from the Save button's label and from ArticleEventBus events.
 * launchMain keeps no controllers, so teardown only stops the two servers.
 */
package com.jaltevio.auth

import com.jaltevio.article.ui.wrapper.findOnScreen
import android.content.Intent
import android.os.Looper
import android.view.View
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import app.auth.mapping.ProfileUserInfoMapper
import app.prefs.UserSessionStore
import app.resources.ViewIds
import article.events.ArticleEvent
import article.events.ArticleEventBus
import com.google.gson.JsonArray
import com.google.gson.JsonObject
import com.jaltevio.main.ui.main.MainActivity
import com.jaltevio.topic.R as TopicR
import com.loginradius.androidsdk.api.AuthenticationAPI
import com.loginradius.androidsdk.handler.AsyncHandler
import com.loginradius.androidsdk.resource.LoginUtil
import com.loginradius.androidsdk.resource.QueryParams
import com.loginradius.androidsdk.response.login.LoginData
import com.loginradius.androidsdk.response.register.RegisterResponse
import contentserver.ContentServer
import loginradiusserver.LoginRadiusServer
import org.robolectric.shadows.ShadowDialog
import result.get
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.CoroutineStart
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.filterIsInstance
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.async
import kotlinx.coroutines.runBlocking
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import java.util.UUID
import testscreens.waitFor
import testscreens.visibleTexts

/** Sign-in, My Account and what a signed-in user does, from the launcher with the content API stand-in up. */
@RunWith(RobolectricTestRunner::class)
class AccountTest {

    /**
     * Used to build UserSessionStore, which the assertions read to find the signed-in user.
     */
    private val app = RuntimeEnvironment.getApplication()
    private val server = ContentServer().start().pointAppHere()
    /**
     * The sign-in server also points the app at itself, so both content and sign-in calls stay
     * local.
     */
    private val signInServer = LoginRadiusServer().start().pointAppHere()

    /**
     * Only the servers are stopped; the activities that launchMain starts are not held here.
     */
    @After
    fun stopServers() {
        server.stop()
        signInServer.stop()
    }


    @Test
    fun signingInWithEmailAndPasswordLetsTheArticleSaveForTheUser() {
        // A random UUID gives each test its own email address, so no registration reuses one.
        val email = "grace-${UUID.randomUUID()}@example.com"
        registerAccount("Grace", email, "right-pass")
        val main = launchMain()
        val save = openArticleSaveButton(main)

        // Saving while signed out is what brings up the sheet that signInOnSheet fills in.
        save.performClick()
        signInOnSheet(email, "right-pass")

        // A latest dialog that is no longer showing means the sheet was dismissed after the
        // sign-in.
        waitFor("the sheet to close") { ShadowDialog.getLatestDialog()?.takeIf { !it.isShowing } }
        assertEquals(email, UserSessionStore(app).getUserInfoResult().get()?.email)
        // The button is looked up again rather than reused through save. With a session now
        // stored, this tap saves the article.
        main.findOnScreen<TextView>(ViewIds.btnActionBarSave)!!.performClick()
        waitFor("the button to show it saved") { main.findOnScreen<TextView>(ViewIds.btnActionBarSave)?.takeIf { it.text.toString() == "Saved" } }
    }

    @Test
    fun aWrongPasswordIsRefusedWithTheLoginError() {
        val email = "alan-${UUID.randomUUID()}@example.com"
        registerAccount("Alan", email, "right-pass")
        val main = launchMain()
        openArticleSaveButton(main).performClick()

        signInOnSheet(email, "wrong-pass")

        // Taken right after the sign-in attempt. A refused login must leave this same sheet
        // showing with the error, and no user stored.
        val sheet = ShadowDialog.getLatestDialog()
        waitFor("the login error") {
            visibleTexts(sheet.window!!.decorView).takeIf { "The email address or password is incorrect." in it }
        }
        assertTrue(sheet.isShowing)
        assertTrue(UserSessionStore(app).getUserInfoResult().get() == null)
    }

    @Test
    fun aSocialSignInClosesOnlyTheSheetAndLeavesTheArticleOpen() {
        val email = "lin-${UUID.randomUUID()}@example.com"
        // The returned login supplies the access token that the social result below carries.
        val login = registerAccount("Lin", email, "right-pass")
        val main = launchMain()
        openArticleSaveButton(main).performClick()
        waitFor("the sign-in sheet") { ShadowDialog.getLatestDialog()?.takeIf { it.isShowing } }

        // What MainActivity forwards when the social login dialog (request 200) answers 2 with the provider's tokens.
        val result = Intent().putExtra("accesstoken", login.accessToken).putExtra("refreshtoken", "")
        // runBlocking sends from the test thread, and send returns once the bus has taken the
        // event.
        runBlocking { ArticleEventBus.send(ArticleEvent.LoginDialogActivityResult(200, 2, result)) }

        waitFor("the sheet to close") { ShadowDialog.getLatestDialog()?.takeIf { !it.isShowing } }
        assertEquals(email, UserSessionStore(app).getUserInfoResult().get()?.email)
        // Both of the sign-in's answers have had time to arrive: the article the sheet was opened over stays.
        repeat(20) { Thread.sleep(50); shadowOf(Looper.getMainLooper()).idle() }
        // The article list is still on screen, so the sign-in did not leave the article.
        assertTrue(main.findOnScreen<RecyclerView>(ViewIds.rvArticleDetail) != null)
    }

    private fun openArticleSaveButton(main: MainActivity): TextView {
        openTeaser(main, "Harbour bridge reopens after repairs")
        val list = waitFor("the article's content") {
            main.findOnScreen<RecyclerView>(ViewIds.rvArticleDetail)?.takeIf { (it.adapter?.itemCount ?: 0) > 2 }
        }
        // Scrolls to the second block before waiting for the save button, which counts only once
        // it is shown.
        list.scrollToPosition(1)
        return waitFor("the save button") { main.findOnScreen<TextView>(ViewIds.btnActionBarSave)?.takeIf { it.isShown } }
    }

    @Test
    fun aSignedInUserSavesTheArticleFromItsToolbar() {
        // The session is stored before launch, so the app starts signed in and the save tap does
        // not open the sheet.
        storeSession(registerAccount("Ada", "ada-${UUID.randomUUID()}@example.com", "s3cret-pass"))
        val main = launchMain()
        val save = openArticleSaveButton(main)
        assertEquals("Save", save.text.toString())
        // UNDISPATCHED runs the coroutine at once on this thread until it first suspends. That
        // means the collector is subscribed before performClick, and a save event sent by the
        // click is not missed.
        val saved = CoroutineScope(Dispatchers.IO).async(start = CoroutineStart.UNDISPATCHED) {
            ArticleEventBus.events().filterIsInstance<ArticleEvent.ArticleSaveState>().first()
        }

        save.performClick()

        // isCompleted guards getCompleted, which would throw on a Deferred that has not finished.
        val event = waitFor("the article's save event") { saved.takeIf { it.isCompleted }?.getCompleted() }
        // The event must carry an article id, meaning the save was made for a specific article.
        assertTrue(event.articleId.isNotEmpty())
        waitFor("the button to show it saved") { main.findOnScreen<TextView>(ViewIds.btnActionBarSave)?.takeIf { it.text.toString() == "Saved" } }
    }

    /**
     * Unlike the other tests, no screens list is passed, so nothing here destroys the activity.
     */
    private fun launchMain() = testscreens.launchMain().get()

    private fun openTeaser(main: MainActivity, headline: String) {
        // Waits until a laid-out teaser shows the headline, then taps the first child that shows
        // it.
        val feed = waitFor("the home feed's teasers") {
            main.findViewById<RecyclerView>(TopicR.id.rvHomeFeedFragment)?.takeIf { headline in visibleTexts(it) }
        }
        (0 until feed.childCount).map { feed.getChildAt(it) }.first { headline in visibleTexts(it) }.performClick()
    }
}
