/*
 * Tests the Premium area under Robolectric against a local content server and a sign-in server,
 * both started as the test instance is built. launchMain optionally restarts the content server
 * with the premiumTab capability through serve, then launches from the launcher and records the
 * controller so that stop can destroy it. ConfigStore(app).isActive serves as the paid flag: tests
 * set it before launch to act as a subscriber, or check it after the dialog to show that nothing
 * was granted. The metered paywall keeps its count and period start in shared preferences, which
 * one test writes directly before launch. navHost, rowShowing, listTexts and waitFor come from the
 * shared test screens.
 */
package com.jaltevio.premium

import com.jaltevio.article.ui.wrapper.findOnScreen
import android.content.Context
import android.os.Looper
import android.view.View
import android.webkit.WebView
import android.widget.TextView
import androidx.core.os.bundleOf
import androidx.recyclerview.widget.RecyclerView
import androidx.viewpager2.widget.ViewPager2
import app.article.R as ArticleR
import app.navigation2.NavActionIds
import app.resources.ViewIds
import app.resources2.ViewIds as PremiumIds
import com.google.android.material.bottomnavigation.BottomNavigationView
import com.jaltevio.auth.registerAccount
import com.jaltevio.auth.signInOnSheet
import com.jaltevio.auth.storeSession
import com.jaltevio.main.ui.main.MainActivity
import com.jaltevio.subscription.ui.SubscriptionDialogFragment
import com.jaltevio.topic.R as TopicR
import com.solrodor.news.R as MainR
import contentserver.ContentServer
import data.ConfigStore
import loginradiusserver.LoginRadiusServer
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
import subscription.SubscriptionViewIds
import java.time.Duration
import java.time.Instant
import java.util.UUID
import testscreens.rowShowing
import testscreens.waitFor
import testscreens.visibleTexts
import testscreens.navHost
import testscreens.listTexts

/** The Premium area from the launcher with the content API stand-in up: the subscription dialog, with billing unpaid. */
@RunWith(RobolectricTestRunner::class)
class PremiumTest {

    private val app = RuntimeEnvironment.getApplication()
    /**
     * A var because serve replaces it with a server that has app config capabilities turned on.
     */
    private var server = ContentServer().start().pointAppHere()
    /**
     * Lets the puzzle tests register accounts and sign in.
     */
    private val signInServer = LoginRadiusServer().start().pointAppHere()
    /**
     * Every main screen launchMain starts; a test that relaunches removes the old one itself, so
     * none is destroyed twice.
     */
    private val screens = mutableListOf<ActivityController<MainActivity>>()

    /** Closes the screens, so that their stores stop listening to the app's event bus before the next test. */
    @After
    fun stop() {
        // Runs queued main-thread work before the screens are torn down.
        shadowOf(Looper.getMainLooper()).idle()
        // Pause, stop, destroy is the order an activity leaves a resumed state.
        screens.forEach { it.pause().stop().destroy() }
        server.stop()
        signInServer.stop()
    }

    @Test
    fun aPremiumTeaserOpensTheSubscriptionDialogWhichCannotLoadOfferingsAndGrantsNothing() {
        // Without premium, launchMain keeps the server the instance started.
        val main = launchMain(premium = false)
        // A reader who has not subscribed taps the Sport topic's premium article.
        tapPremiumTeaser(main)

        val dialog = waitFor("the subscription dialog") {
            // The dialog is a child fragment of the nav host; waiting on its view means it has
            // been created.
            navHost(main).childFragmentManager.fragments.filterIsInstance<SubscriptionDialogFragment>().firstOrNull()?.view
        }
        // Billing is not configured in this app, so the offerings can't load: the dialog shows its error instead of offers.
        val error = waitFor("the dialog's error") { dialog.findViewById<View>(SubscriptionViewIds.viewError)?.takeIf { it.isShown } }
        println("The subscription dialog shows: ${visibleTexts(dialog)}")
        // The title switches to this text when the offerings fail, instead of an offer heading.
        assertEquals("Subscriptions are not available", dialog.findViewById<TextView>(SubscriptionViewIds.tvSubscriptionDialogTitle).text.toString())
        // The error area shows only its message and the close button.
        assertEquals(listOf("Subscriptions are not set up in this app.", "Close"), visibleTexts(error))
        // No purchase options are shown.
        assertFalse(dialog.findViewById<View>(SubscriptionViewIds.llPurchaseContainer).isShown)
        // Opening the dialog left the paid flag unset.
        assertFalse(ConfigStore(app).isActive)

        error.findViewById<View>(SubscriptionViewIds.btnErrorClose).performClick()
        // Unit.takeIf makes the condition a value that is non-null only once it holds, the form
        // waitFor is given throughout.
        waitFor("the dialog to close") { Unit.takeIf { navHost(main).childFragmentManager.fragments.none { it is SubscriptionDialogFragment } } }
    }

    @Test
    fun anUnpaidReaderPastTheFreeCountSeesThePaywallWhoseButtonOpensTheDialogAndGrantsNothing() {
        // Served before launch, so the app reads a config with the paywall on when it starts.
        servePaywall()
        val main = launchMain(premium = false)
        // The app config allows five free articles; each article read counts one. The first opens from the feed.
        tapTeaser(main, "Harbour bridge reopens after repairs")
        // Waits for the article to load, so it is counted before the meter is checked.
        articleTexts(main)
        val meter = waitFor("the metered paywall") { main.findOnScreen<View>(ViewIds.viewPaywall) }
        // Reading the first article shows a count of one.
        assertEquals(listOf("You are reading free article 1", "Subscribe"), visibleTexts(meter))
        // The meter's Subscribe opens the subscription dialog, which can't load offerings here; it closes.
        meter.findViewById<View>(ViewIds.btnSubscribe).performClick()
        // The same dialog the premium teaser opens.
        val offer = waitFor("the subscription dialog") { navHost(main).childFragmentManager.fragments.filterIsInstance<SubscriptionDialogFragment>().firstOrNull()?.view }
        waitFor("the dialog's error") { offer.findViewById<View>(SubscriptionViewIds.btnErrorClose)?.takeIf { it.isShown } }.performClick()
        // The dialog must be gone before the links below are followed.
        waitFor("the dialog to close") { Unit.takeIf { navHost(main).childFragmentManager.fragments.none { it is SubscriptionDialogFragment } } }
        // Five more open from links, each counted as the next one opens.
        listOf("101002", "202001", "202002", "101002", "202001").forEach { id ->
            navHost(main).navController.navigate(NavActionIds.actionGlobalSingleArticle, bundleOf("articleId" to id))
            // Waiting for each article to load before the next navigation makes every opening
            // count, bringing the total to six.
            articleTexts(main)
        }
        // Back in the app later, the first article again: its opening and the paywall in place of the rest.
        screens.removeAt(0).pause().stop().destroy()
        // The old screen was taken out of screens before being destroyed, so stop does not destroy
        // it again; the new launch stands for a return to the app.
        val again = launchMain(premium = false)
        tapTeaser(again, "Harbour bridge reopens after repairs")
        val texts = articleTexts(again)
        // The full paywall replaces the meter once the free count is used up.
        assertTrue(texts.toString(), texts.containsAll(listOf("You have read your 5 free articles.", "Subscribe", "Subscribe for unlimited articles.")))
        // The article body past its opening is not shown.
        assertFalse(texts.toString(), texts.any { "The council thanked drivers" in it })
        // The paywall's button inside the article list opens the subscription dialog.
        again.findOnScreen<RecyclerView>(ViewIds.rvArticleDetail)!!.findViewById<View>(ArticleR.id.btnRead).performClick()
        val dialog = waitFor("the subscription dialog") {
            navHost(again).childFragmentManager.fragments.filterIsInstance<SubscriptionDialogFragment>().firstOrNull()?.view
        }
        waitFor("the dialog's error") { dialog.findViewById<View>(SubscriptionViewIds.viewError)?.takeIf { it.isShown } }
        // Reaching the dialog from the paywall grants nothing either.
        assertFalse(ConfigStore(app).isActive)
    }

    /** Serves the stand-in's data with these capabilities of the app config on. */
    private fun serve(vararg capabilities: String) {
        // The running server is stopped first, so the new one can take its place.
        server.stop()
        // The app must not be started yet, since it reads the config this server serves.
        server = testscreens.serveWith(*capabilities)
    }

    private fun servePaywall() = serve("paywall")

    private companion object {
        // Texts the served data contains; headlines are matched whole in visible texts, paragraphs
        // by substring.
        const val PREMIUM_HEADLINE = "Inside the dressing room after the derby"
        const val PREMIUM_PARAGRAPH = "The players sat in silence for ten minutes before the captain spoke."
        const val EDIT_HEADLINE = "The Edit: the harbour's hidden economy"
        const val EDIT_PARAGRAPH = "Night shifts on the quays move more cargo than the day ever sees."
        const val PUZZLE_HEADLINE = "The weekly quiz"
    }

    @Test
    fun withPremiumShownTheFeedsRemoveAdsButtonOpensTheDialogAtTheAdFreeFeature() {
        // With premium the server is restarted to serve the premiumTab capability.
        val main = launchMain(premium = true)
        val feed = waitFor("the home feed's teasers") {
            // The feed counts as loaded once it holds more than two items.
            main.findViewById<RecyclerView>(TopicR.id.rvHomeFeedFragment)?.takeIf { (it.adapter?.itemCount ?: 0) > 2 }
        }
        // The Sport topic's ad slot offers the subscription beside its house ad when the config shows Premium.
        val removeAds = waitFor("the Sport topic's ad slot") {
            (0 until feed.adapter!!.itemCount).firstNotNullOfOrNull { position ->
                feed.scrollToPosition(position)
                // Idling after each scroll lets the rows for that position bind before the button
                // is looked up; the scan stops at the first shown button, and the outer wait
                // repeats the whole scan.
                shadowOf(Looper.getMainLooper()).idle()
                feed.findViewById<View>(TopicR.id.btnSubscription)?.takeIf { it.isShown }
            }
        }
        // The button asks for the ad-free feature.
        removeAds.performClick()

        val dialog = waitFor("the subscription dialog") {
            navHost(main).childFragmentManager.fragments.filterIsInstance<SubscriptionDialogFragment>().firstOrNull()?.view
        }
        val pager = dialog.findViewById<ViewPager2>(SubscriptionViewIds.vpEntitlements)
        // A ViewPager2's first child is its internal RecyclerView, whose layout manager gives the
        // current page's view, or null until it is laid out.
        val page = waitFor("the feature page") { (pager.getChildAt(0) as RecyclerView).layoutManager!!.findViewByPosition(pager.currentItem) }
        // Exclusive offers come first (ads are on); the ad-free feature, which the button asked for, is shown.
        assertEquals(1, pager.currentItem)
        // The page the pager opened on is the ad-free feature.
        assertEquals("No adverts", page.findViewById<TextView>(SubscriptionViewIds.tvEntitlementTitle).text.toString())
        // The offerings still fail to load.
        waitFor("the dialog's error") { dialog.findViewById<View>(SubscriptionViewIds.viewError)?.takeIf { it.isShown } }
        // Nothing was granted.
        assertFalse(ConfigStore(app).isActive)
    }

    @Test
    fun aSubscribersPremiumTeaserOpensItsArticle() {
        // The paid state the app stores after a successful purchase, set by the test itself.
        ConfigStore(app).isActive = true
        // The paywall is on, so counting would happen for a reader who has not paid.
        servePaywall()
        // A subscriber without the Premium tab config still opens premium teasers from the feed.
        val main = launchMain(premium = false)
        tapPremiumTeaser(main)

        val texts = articleTexts(main)
        // The premium paragraph is shown, so the article was not locked.
        assertTrue(texts.toString(), texts.any { PREMIUM_PARAGRAPH in it })
        // The metered paywall is on, but a subscriber's reading is not counted: no meter shows.
        assertEquals(null, main.findOnScreen<View>(ViewIds.viewPaywall))
        // No subscription dialog opened.
        assertTrue(navHost(main).childFragmentManager.fragments.none { it is SubscriptionDialogFragment })
    }

    @Test
    fun thePremiumTabListsItsFeaturesAndPremiumContent() {
        val main = launchMain(premium = true)
        // listTexts gathers the tab list's texts in order.
        val texts = listTexts(openPremiumTab(main))
        println("The Premium tab shows: $texts")
        // The app config's premium tab title, its entitlements as content (locked for a reader who has not subscribed) and features.
        val expected = listOf("Premium", "Support our journalism", "Join", "Premium content", "News digest", "The Edit", "Exclusive offers",
            "Puzzles", "Exclusive features", "Listen to articles", "No adverts", "Unlimited articles", "Get Premium", "Subscribe")
        // Only the expected strings are kept, so other texts are ignored, but every expected one
        // must be present in this order and a duplicate would fail.
        assertEquals(expected, texts.filter { it in expected })
    }

    @Test
    fun withPremiumOffInTheAppConfigThereIsNoPremiumTab() {
        // Without the premiumTab capability the default config has Premium off.
        val main = launchMain(premium = false)
        val navigation = waitFor("the bottom navigation") { main.findViewById<BottomNavigationView>(MainR.id.bnvMain) }
        // The Premium item is hidden while the home feed item stays.
        assertFalse(navigation.menu.findItem(NavActionIds.premiumFlow).isVisible)
        assertTrue(navigation.menu.findItem(NavActionIds.homeFeedFlow).isVisible)
    }

    @Test
    fun aReaderWhosePeriodBeganMoreThanItsTermAgoStartsTheCountAgain() {
        // Five free articles read in a period that began 31 days ago by the stand-in's clock (in seconds, as the app keeps it).
        val paywall = app.getSharedPreferences("metered_paywall_preferences", Context.MODE_PRIVATE)
        // commit writes the count and period start before the app starts. Five is the whole free
        // allowance, and the start is kept in epoch seconds, 31 days back.
        paywall.edit().putLong("metered_paywall_count", 5).putLong("metered_paywall_start_period", Instant.now().minus(Duration.ofDays(31)).epochSecond).commit()
        // The paywall must be on for the meter to show.
        servePaywall()
        val main = launchMain(premium = false)
        // The main screen's start asks the stand-in's time: the month starts again from it.
        waitFor("the new period") { paywall.getLong("metered_paywall_start_period", 0).takeIf { Instant.now().epochSecond - it in 0..120 } }
        // The wait above holds once the stored start is between 0 and 120 seconds before now, so
        // the old period was replaced at launch.
        tapTeaser(main, "Harbour bridge reopens after repairs")
        val texts = articleTexts(main)
        // The full article is readable again.
        assertTrue(texts.toString(), texts.any { "The council thanked drivers" in it })
        val meter = waitFor("the metered paywall") { main.findOnScreen<View>(ViewIds.viewPaywall) }
        // The meter is back at one, so the count restarted with the new period.
        assertEquals(listOf("You are reading free article 1", "Subscribe"), visibleTexts(meter))
    }

    @Test
    fun aSubscriberOpensTheEditFromThePremiumTabAndReadsItsPremiumArticle() {
        // Set before launch, so the app starts as a subscriber.
        ConfigStore(app).isActive = true
        val main = launchMain(premium = true)
        val tab = openPremiumTab(main)
        // A subscriber's header offers Manage; waiting on it means the tab reflects the paid flag.
        waitFor("the subscriber's header") { tab.takeIf { "Manage" in visibleTexts(it) } }
        // Opens The Edit from the tab.
        rowShowing(tab, "The Edit").performClick()

        // The Edit's teasers, which the tab asked the content API for when it showed.
        val teasers = waitFor("The Edit's teasers") {
            // The topic list counts as loaded once it shows The Edit's headline.
            main.findOnScreen<RecyclerView>(TopicR.id.rvTopicFragment)?.takeIf { EDIT_HEADLINE in visibleTexts(it) }
        }
        // Opens the premium article from The Edit's teasers.
        rowShowing(teasers, EDIT_HEADLINE).performClick()
        // The article's blocks may still be on their way from the content API when it opens.
        waitFor("The Edit article's paragraph") { articleTexts(main).takeIf { texts -> texts.any { EDIT_PARAGRAPH in it } } }
        // The subscriber reads it without a subscription dialog.
        assertTrue(navHost(main).childFragmentManager.fragments.none { it is SubscriptionDialogFragment })
    }

    @Test
    fun aSignedOutSubscriberWhoSignsInAtAMembersPuzzleGetsThePuzzle() {
        // A random address keeps each run's account from clashing with earlier registrations.
        val email = "ada-${UUID.randomUUID()}@example.com"
        registerAccount("Ada", email, "s3cret-pass")
        // tapPuzzle sets the paid flag, opens Puzzles and taps the puzzle while no one is signed
        // in.
        val main = tapPuzzle()
        // Signs in on the sheet the puzzle tap opened.
        signInOnSheet(email, "s3cret-pass")

        // The puzzle's web view appears once signing in succeeds.
        waitFor("the puzzle screen") { main.findViewById<WebView>(ViewIds.wvPuzzle) }
    }

    @Test
    fun aPuzzleWhoseAddressHasItsOwnQueryOpensAtTheWholeAddress() {
        // The session is stored before launch, so the app starts signed in and the puzzle opens
        // without the sign-in sheet.
        storeSession(registerAccount("Ada", "ada-${UUID.randomUUID()}@example.com", "s3cret-pass"))
        val main = tapPuzzle()

        val puzzle = waitFor("the puzzle screen") { main.findViewById<WebView>(ViewIds.wvPuzzle) }
        // The loaded URL is the server's base with the puzzle path and its own query kept whole.
        assertEquals(server.baseUrl() + "puzzles/quiz?week=50&size=large", shadowOf(puzzle).lastLoadedUrl)
    }

    /** A subscriber opens the Premium tab's Puzzles and taps its members' puzzle. */
    private fun tapPuzzle(): MainActivity {
        // Set before launch, so the Premium tab shows the subscriber's view.
        ConfigStore(app).isActive = true
        val main = launchMain(premium = true)
        rowShowing(openPremiumTab(main), "Puzzles").performClick()
        // The Puzzles list counts as loaded once it shows the quiz headline.
        val teasers = waitFor("the puzzles") { main.findOnScreen<RecyclerView>(TopicR.id.rvTopicFragment)?.takeIf { PUZZLE_HEADLINE in visibleTexts(it) } }
        rowShowing(teasers, PUZZLE_HEADLINE).performClick()
        return main
    }

    private fun openPremiumTab(main: MainActivity): RecyclerView {
        // Waits for the bottom navigation to exist before reading its menu.
        val navigation = waitFor("the bottom navigation") { main.findViewById<BottomNavigationView>(MainR.id.bnvMain) }
        // Fails early if the config did not turn the Premium tab on.
        assertTrue(navigation.menu.findItem(NavActionIds.premiumFlow).isVisible)
        // Selects the tab as a tap would.
        navigation.selectedItemId = NavActionIds.premiumFlow
        // The tab counts as loaded once its list holds more than two items.
        return waitFor("the Premium tab") { main.findOnScreen<RecyclerView>(PremiumIds.rvPremium)?.takeIf { (it.adapter?.itemCount ?: 0) > 2 } }
    }

    private fun articleTexts(main: MainActivity): List<String> {
        val article = waitFor("the premium article") {
            // The article counts as loaded once its list holds more than two items.
            main.findOnScreen<RecyclerView>(ViewIds.rvArticleDetail)?.takeIf { (it.adapter?.itemCount ?: 0) > 2 }
        }
        // Its texts in list order, returned for the tests to check.
        val texts = listTexts(article)
        println("The premium article shows: $texts")
        return texts
    }

    /** Scrolls down the home feed to the Sport topic's premium article and taps it. */
    private fun tapPremiumTeaser(main: MainActivity) = tapTeaser(main, PREMIUM_HEADLINE)

    private fun tapTeaser(main: MainActivity, headline: String) {
        val feed = waitFor("the home feed's teasers") {
            // The feed counts as loaded once it holds more than two items.
            main.findOnScreen<RecyclerView>(TopicR.id.rvHomeFeedFragment)?.takeIf { (it.adapter?.itemCount ?: 0) > 2 }
        }
        // rowShowing finds the row that shows the headline, which is then tapped.
        rowShowing(feed, headline).performClick()
    }

    /** Starts from the launcher; with [premium] the app config turns premium on (the Premium tab and offers). */
    private fun launchMain(premium: Boolean): MainActivity {
        // The config must be served before the app launches, since the app reads it when it
        // starts.
        if (premium) serve("premiumTab")
        // The controller is recorded so that stop destroys the screen.
        return testscreens.launchMain().also { screens += it }.get()
    }
}
