/*
 * Checks how the app handles links to its own web domain. Each link is resolved through the
 * package manager as Android would resolve it, the resulting activity is built with Robolectric,
 * and the test inspects the screen, dialog or next started intent. Each test first opens the home
 * feed through homeFeed, which also drains earlier started intents, so that startedInApp reads
 * only what the link caused. Every built activity goes into screens and is torn down in reverse
 * order after the test, and both local servers are stopped. The content server serves articles,
 * and the sign-in server answers the auth sheets.
 */
package com.jaltevio.notifications

import android.app.Activity
import android.app.Dialog
import android.content.ComponentName
import android.content.Intent
import android.net.Uri
import android.os.Looper
import android.webkit.WebView
import androidx.recyclerview.widget.RecyclerView
import app.resources.ViewIds
import app.resources.ids.ViewIds as ExternalLinkIds
import com.jaltevio.article.ui.wrapper.findOnScreen
import com.jaltevio.main.ui.external.ExternalLinkActivity
import com.jaltevio.main.ui.main.MainActivity
import com.jaltevio.myaccount.R as AccountR
import com.jaltevio.topic.R as TopicR
import contentserver.ContentServer
import loginradiusserver.LoginRadiusServer
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.android.controller.ActivityController
import org.robolectric.shadows.ShadowDialog
import testscreens.launchMain
import testscreens.visibleTexts
import testscreens.waitFor

/** A link to the app's own web domain (https, the app config's domain), opened while the app runs, as Android starts it. */
@RunWith(RobolectricTestRunner::class)
class AppLinkTest {

    private val app = RuntimeEnvironment.getApplication()
    private val server = ContentServer().start().pointAppHere()
    private val signInServer = LoginRadiusServer().start().pointAppHere()
    private val screens = mutableListOf<ActivityController<*>>()

    @After
    fun stop() {
        shadowOf(Looper.getMainLooper()).idle()
        // Reversed, so the screens are torn down in the opposite order to the one they were built
        // in, the link's screen before the launcher screen under it.
        screens.reversed().forEach { it.pause().stop().destroy() }
        server.stop()
        signInServer.stop()
    }

    @Test
    fun aPasswordResetLinkOpensTheUpdatePasswordSheet() {
        homeFeed()
        openLink("https://www.solrodor.example/auth?vtype=reset&vtoken=reset-token")
        // Robolectric records the last dialog created, and it must also be showing.
        val sheet = waitFor("the update-password sheet") { ShadowDialog.getLatestDialog()?.takeIf { it.isShowing } }
        // Both the sheet's title and its button text must show before the form counts as loaded.
        waitFor("the form") { texts(sheet).takeIf { "Choose a new password" in it && "Update password" in it } }
    }

    @Test
    fun anEmailVerificationLinkOpensTheVerificationSheet() {
        homeFeed()
        openLink("https://www.solrodor.example/auth?vtype=emailverification&vtoken=unknown-token")
        val sheet = waitFor("the verification sheet") { ShadowDialog.getLatestDialog()?.takeIf { it.isShowing } }
        // The sign-in stand-in sends no email, so it knows no token: the sheet shows the service's refusal.
        waitFor("the verification error") { texts(sheet).takeIf { "This verification link is not valid." in it } }
    }

    @Test
    fun anArticleLinkOfTheAppsDomainOpensThatArticle() {
        homeFeed()
        // openLink returns the MainActivity built for the link, not the one homeFeed launched.
        val main = openLink("https://www.solrodor.example/news/article-101002")
        val article = waitFor("the linked article") {
            // The byline only shows once the article has loaded, so waiting for it avoids checking
            // an empty list.
            main.findOnScreen<RecyclerView>(ViewIds.rvArticleDetail)?.takeIf { "By Ben Writer" in visibleTexts(it) }
        }
        assertTrue(visibleTexts(article).toString(), "Three routes into the centre get protected lanes next spring." in visibleTexts(article))
    }

    @Test
    fun aLinkToAnotherHostIsRefused() {
        homeFeed()
        val link = "https://www.elsewhere.example/news/article-101002"
        val view = Intent(Intent.ACTION_VIEW, Uri.parse(link)).addCategory(Intent.CATEGORY_BROWSABLE)
        // No activity of this app declares a filter for the other host, so Android would never
        // route the link here on its own.
        assertTrue(app.packageManager.queryIntentActivities(view, 0).none { it.activityInfo.packageName == app.packageName })
        // MainActivity is exported: another app may still hand it the link by name. Its handler refuses the host.
        val main = start(view.setComponent(ComponentName(app, MainActivity::class.java)))
        val feed = waitFor("the home feed") { main.findViewById<RecyclerView>(TopicR.id.rvHomeFeedFragment)?.takeIf { it.isShown && (it.adapter?.itemCount ?: 0) > 2 } }
        assertTrue(visibleTexts(feed).toString(), "Harbour bridge reopens after repairs" in visibleTexts(feed))
        // Neither an article screen nor a start of another of the app's screens may follow.
        assertNull(main.findOnScreen<RecyclerView>(ViewIds.rvArticleDetail))
        assertNull(startedInApp(main))
    }

    @Test
    fun aLinkWithNoHostLeavesTheReaderOnTheHomeFeed() {
        homeFeed()
        // With a single slash after the scheme, the Uri parses with no host.
        val view = Intent(Intent.ACTION_VIEW, Uri.parse("https:/news/article-101002"))
        val main = start(view.setComponent(ComponentName(app, MainActivity::class.java)))
        val feed = waitFor("the home feed") { main.findViewById<RecyclerView>(TopicR.id.rvHomeFeedFragment)?.takeIf { it.isShown && (it.adapter?.itemCount ?: 0) > 2 } }
        assertTrue(visibleTexts(feed).toString(), "Harbour bridge reopens after repairs" in visibleTexts(feed))
    }

    @Test
    fun anAuthLinkOfAnotherTypeOpensItsPageInTheExternalLinkScreen() {
        val link = "https://www.solrodor.example/auth?vtype=oneclicksignin&vtoken=abc"
        homeFeed()
        val main = openLink(link)
        // Polls until MainActivity has started one of the app's screens for the link.
        val next = waitFor("the external link screen's start") { startedInApp(main) }
        assertEquals(ExternalLinkActivity::class.java.name, app.packageManager.resolveActivity(next, 0)!!.activityInfo.name)
        // Robolectric records startActivity calls without running them, so the next screen is
        // built here from the recorded intent.
        val screen = start(next) as ExternalLinkActivity
        val page = screen.findViewById<WebView>(ExternalLinkIds.wvExternalLink)!!
        assertTrue(page.isShown)
        // The web view is given the link itself, with nothing added or taken away.
        assertEquals(link, shadowOf(page).lastLoadedUrl)
    }

    @Test
    fun thePrivacyAndTermsLinksOpenTheirWebPagesAtTheAppConfigsUrls() {
        homeFeed()
        // Each link builds a new MainActivity, and all of them stay in screens until the teardown.
        mapOf("privacy-notice" to "Privacy policy", "terms-conditions" to "Terms and conditions").forEach { (page, title) ->
            val main = openLink("https://www.solrodor.example/$page")
            // A non-null lastLoadedUrl shows that the web view has been told to load a page.
            val web = waitFor("the $title page") { main.findOnScreen<WebView>(AccountR.id.wvWebContent)?.takeIf { shadowOf(it).lastLoadedUrl != null } }
            // The stand-in's app config gives each page the address of the link itself.
            assertEquals("https://www.solrodor.example/$page", shadowOf(web).lastLoadedUrl)
            assertTrue(title in visibleTexts(main.findViewById(AccountR.id.viewAppBar)))
        }
    }

    /** Starts the app from its launcher intent and waits for the home feed's teasers; forgets what it started before. */
    private fun homeFeed() {
        val main = launchMain(screens).get()
        waitFor("the home feed's teasers") { main.findViewById<RecyclerView>(TopicR.id.rvHomeFeedFragment)?.takeIf { (it.adapter?.itemCount ?: 0) > 2 } }
        // nextStartedActivity removes each intent as it reads it, so the loop empties the record.
        while (shadowOf(app).nextStartedActivity != null) continue
    }

    /** Resolves [link] as Android does, starts the activity the manifest names for it (MainActivity) and returns it. */
    private fun openLink(link: String): MainActivity {
        val intent = Intent(Intent.ACTION_VIEW, Uri.parse(link)).addCategory(Intent.CATEGORY_BROWSABLE)
        // Resolution uses the manifest's intent filters, and the !! fails the test if nothing
        // matches.
        val declared = app.packageManager.resolveActivity(intent, 0)!!.activityInfo
        assertEquals(MainActivity::class.java.name, declared.name)
        // setClassName makes the intent explicit, which start needs.
        return start(intent.setClassName(declared.packageName, declared.name)) as MainActivity
    }

    private fun start(intent: Intent): Activity {
        // Only works for an explicit intent: the class is loaded from the component's name, and
        // the !! fails the test on an implicit one.
        val activityClass = Class.forName(intent.component!!.className).asSubclass(Activity::class.java)
        // setup() takes the activity through create, start and resume, and the controller is kept
        // for the teardown.
        return Robolectric.buildActivity(activityClass, intent).also { screens += it }.setup().get()
    }

    /** The next screen of this app that [activity] started, passing over the others (the notification permission request). */
    private fun startedInApp(activity: Activity): Intent? =
        generateSequence { shadowOf(activity).nextStartedActivity }.firstOrNull { it.component?.packageName == app.packageName }

    /**
     * The !! assumes the dialog has a window, which a shown dialog has.
     */
    private fun texts(sheet: Dialog) = visibleTexts(sheet.window!!.decorView)
}
