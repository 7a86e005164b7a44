/*
 * Runs the app under Robolectric against a local content server and checks where notification deep
 * links lead once the app is already on its home feed. Each test first brings up the main screen
 * from the launcher with launchMain. openLink then resolves the link through the package manager,
 * starts the activity the manifest declares for it and returns the intent that activity starts.
 * startMain hands that intent to a fresh MainActivity. The controllers that openLink and startMain
 * build are kept in screens so that stop can tear them down after the main looper drains, and then
 * the server is stopped.
 */
package com.jaltevio.notifications

import android.app.Activity
import android.content.Intent
import android.net.Uri
import android.os.Looper
import androidx.navigation.fragment.NavHostFragment
import androidx.recyclerview.widget.RecyclerView
import app.resources.ViewIds
import com.jaltevio.article.ui.wrapper.findOnScreen
import com.jaltevio.main.ui.main.MainActivity
import com.jaltevio.main.ui.splash.SplashActivity
import com.jaltevio.subscription.ui.SubscriptionDialogFragment
import com.jaltevio.topic.R as TopicR
import contentserver.ContentServer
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
import testscreens.waitFor
import testscreens.visibleTexts

/** A notification's deep link (the app's scheme, newsapp), opened while the app runs, as Android starts it: the activity the manifest declares for it. */
@RunWith(RobolectricTestRunner::class)
class DeepLinkTest {

    private val app = RuntimeEnvironment.getApplication()
    /**
     * Started and pointed at by the app as the test instance is built, so every test method gets
     * its own server, which stop ends.
     */
    private val server = ContentServer().start().pointAppHere()
    /**
     * Filled in creation order by openLink and startMain, so that stop can take each activity
     * through the rest of its lifecycle.
     */
    private val screens = mutableListOf<ActivityController<out Activity>>()

    private companion object {
        /** The lead text of article 101002, which the content API stand-in serves. */
        const val LEAD = "Three routes into the centre get protected lanes next spring."
    }

    @After
    fun stop() {
        // Runs the tasks still queued on the main thread before the activities are torn down, so
        // none of them runs against a destroyed screen.
        shadowOf(Looper.getMainLooper()).idle()
        // Pause, stop, destroy is the lifecycle order an activity expects when it leaves a resumed
        // state.
        screens.forEach { it.pause().stop().destroy() }
        server.stop()
    }

    @Test
    fun anArticleLinkOpensThatArticle() {
        launchMain()
        // The !! fails the test if the link activity starts nothing.
        val main = startMain(openLink("newsapp://article/101002")!!)
        val article = waitFor("the linked article") {
            // findOnScreen gives null until the detail list exists, and takeIf keeps waiting until
            // the lead text is shown, so the article's content has loaded and not just its list.
            main.findOnScreen<RecyclerView>(ViewIds.rvArticleDetail)?.takeIf { LEAD in visibleTexts(it) }
        }
        println("The linked article shows: ${visibleTexts(article)}")
        // The message is the full list of visible texts, so a failure shows what was on screen
        // instead.
        assertTrue(visibleTexts(article).toString(), "By Ben Writer" in visibleTexts(article))
    }

    @Test
    fun thePremiumFeatureLinkOpensTheSubscriptionFlow() {
        launchMain()
        val main = startMain(openLink("newsapp://feature/premium")!!)
        // The dialog lives in the child fragment manager of the primary NavHostFragment, and
        // waiting for its view means it has been created.
        val dialog = waitFor("the subscription dialog") {
            (main.supportFragmentManager.primaryNavigationFragment as NavHostFragment)
                .childFragmentManager.fragments.filterIsInstance<SubscriptionDialogFragment>().firstOrNull()?.view
        }
        // The subscription flow is reached once the dialog shows this text, which PremiumTest also
        // expects when the offerings can't load.
        waitFor("the dialog's error") { dialog.takeIf { "Subscriptions are not available" in visibleTexts(it) } }
    }

    @Test
    fun anUnknownLinkLeavesTheReaderOnTheHomeFeed() {
        val main = launchMain()
        // The app's scheme, but neither an article nor a feature: the link activity logs it, closes and starts nothing.
        assertNull(openLink("newsapp://unknown/link"))
        // Lets any work the link activity posted run before the feed is checked.
        shadowOf(Looper.getMainLooper()).idle()
        val feed = waitFor("the home feed") { main.findViewById<RecyclerView>(TopicR.id.rvHomeFeedFragment)?.takeIf { it.isShown } }
        assertTrue(visibleTexts(feed).toString(), "Harbour bridge reopens after repairs" in visibleTexts(feed))
    }

    /** Resolves [link] as Android does, starts the activity the manifest names and returns the intent it starts, if any. */
    private fun openLink(link: String): Intent? {
        val intent = Intent(Intent.ACTION_VIEW, Uri.parse(link)).addCategory(Intent.CATEGORY_BROWSABLE)
        // With flags 0 the package manager picks the activity whose manifest filter matches a
        // browsable VIEW of this URI, and !! fails the test if none does.
        val declared = app.packageManager.resolveActivity(intent, 0)!!.activityInfo
        // Makes the test fail if the manifest routes the scheme to any other activity.
        assertEquals(UAirshipDeepLinkActivity::class.java.name, declared.name)
        // Forgets what the running app started before (its notification permission request).
        while (shadowOf(app).nextStartedActivity != null) continue
        // The controller joins screens before setup runs, so stop destroys it even if setup
        // throws.
        val controller = Robolectric.buildActivity(UAirshipDeepLinkActivity::class.java, intent).also { screens += it }
        // setup drives the activity through create, start and resume with the link intent.
        val activity = controller.setup().get()
        shadowOf(Looper.getMainLooper()).idle()
        // Returns the first intent this activity started, or null if it started none.
        val next = shadowOf(activity).nextStartedActivity
        // An activity that starts nothing must have finished itself, not stayed open over the
        // feed.
        if (next == null) assertTrue(activity.isFinishing)
        return next
    }

    private fun startMain(intent: Intent): MainActivity {
        // component!! requires an explicit intent, and the class name must be MainActivity.
        assertEquals(MainActivity::class.java.name, intent.component!!.className)
        return Robolectric.buildActivity(MainActivity::class.java, intent).setup().also { screens += it }.get()
    }

    private fun launchMain(): MainActivity {
        // The intent the launcher sends; !! fails if the package declares no launcher activity.
        val launcher = app.packageManager.getLaunchIntentForPackage(app.packageName)!!
        val splash = Robolectric.buildActivity(SplashActivity::class.java, launcher).setup().get()
        // Waits until the splash has started something, then startMain asserts that it is
        // MainActivity.
        val main = startMain(waitFor("the splash to start the main screen") { shadowOf(splash).nextStartedActivity })
        // The feed counts as loaded once its adapter holds more than two items; a missing adapter
        // counts as zero.
        waitFor("the home feed's teasers") { main.findViewById<RecyclerView>(TopicR.id.rvHomeFeedFragment)?.takeIf { (it.adapter?.itemCount ?: 0) > 2 } }
        return main
    }
}
