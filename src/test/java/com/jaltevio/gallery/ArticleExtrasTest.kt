/*
 * Covers the article's photo gallery, the photo pager, the comments WebView and the puzzle
 * WebView, all under Robolectric with a ContentServer serving the Sport teasers. launchMain does
 * not return until Realm holds the Sport article, so screens that read stored content find it.
 * Tests reach the gallery through the article's lead image, or navigate directly with
 * MainActivity's NavController using bundles or deep links. setOnline changes the network
 * capabilities the shadow ConnectivityManager reports. A Timber tree planted for each test records
 * log messages, so failures that show nothing on screen can be asserted from the log.
 */
package com.jaltevio.gallery

import com.jaltevio.article.ui.wrapper.findOnScreen
import android.content.Context
import android.net.ConnectivityManager
import android.net.NetworkCapabilities
import android.os.Looper
import android.os.SystemClock
import android.view.MotionEvent
import android.view.View
import android.webkit.WebView
import android.widget.TextView
import androidx.appcompat.widget.Toolbar
import androidx.core.os.bundleOf
import androidx.navigation.NavController
import androidx.navigation.fragment.NavHostFragment
import androidx.recyclerview.widget.RecyclerView
import androidx.viewpager2.widget.ViewPager2
import app.deeplink2.DeepLink
import app.gallery.GalleryViewIds
import app.navigation2.navigateToDeepLink
import app.quatato.RealmQuataTo
import app.resources.ViewIds
import app.theme.res.AppIdRes
import com.jaltevio.article.ui.comments.VfCommentsFragment
import com.jaltevio.data.news.db.article.ArticleDbo
import com.jaltevio.data.news.db.content.ContentDbo
import com.jaltevio.domain.model.content.GalleryContent
import com.jaltevio.gallery.detail.ZoomableImageView
import com.jaltevio.main.ui.main.MainActivity
import contentserver.ContentServer
import io.realm.kotlin.Realm
import io.realm.kotlin.RealmConfiguration
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowNetworkCapabilities
import timber.log.Timber
import app.resources.ids.ViewIds as MainViewIds
import com.solrodor.news.R as AppR
import testscreens.waitFor
import java.time.Duration

/**
 * The article's photo gallery, comments and puzzle screens, reached from the launcher through
 * MainActivity's nav controller the way the article screens reach them, with the content API
 * stand-in serving the Sport teasers, among them an article whose lead media is a gallery of three
 * images.
 */
@RunWith(RobolectricTestRunner::class)
class ArticleExtrasTest {

    /**
     * Supplies the ConnectivityManager that setOnline adjusts.
     */
    private val app = RuntimeEnvironment.getApplication()
    private val server = ContentServer().start().pointAppHere()
    /**
     * Guarded by synchronized, because logging can happen on threads other than the test's.
     */
    private val logged = mutableListOf<String>()
    private val logTree = object : Timber.Tree() {
        override fun log(priority: Int, tag: String?, message: String, t: Throwable?) {
            // Only the message is kept; the priority, tag and throwable are ignored.
            synchronized(logged) { logged += message }
        }
    }

    init {
        // Timber's trees are global, so this tree is planted for each test instance and uprooted
        // in tearDown. Otherwise trees would pile up and log into earlier tests' lists.
        Timber.plant(logTree)
    }

    @After
    fun tearDown() {
        Timber.uproot(logTree)
        server.stop()
    }

    @Test
    fun theGalleryListsTheArticlesImagesAndATapOpensThePagerAtThatPhoto() {
        val main = launchMain()
        val list = openGallery(main)
        // Scrolls to each position and waits for its holder. Each row becomes a pair of its
        // description and its credit, with null for the credit when that view is hidden.
        val rows = (0 until list.adapter!!.itemCount).map { position ->
            list.scrollToPosition(position)
            waitFor("row $position") { list.findViewHolderForAdapterPosition(position)?.itemView }.let { row ->
                val credits = row.findViewById<TextView>(GalleryViewIds.tvImageCredits)
                row.findViewById<TextView>(GalleryViewIds.tvImageDescription).text.toString() to credits.text.toString().takeIf { credits.isShown }
            }
        }
        // The third photo has no visible credit, so its pair ends in null.
        assertEquals(
            listOf(
                "Fans fill the north stand before kick-off" to "Photo: Ada Reporter",
                "The late winner hits the net" to "Photo: Eve Runner",
                "Players celebrate with the crowd" to null,
            ),
            rows,
        )

        list.scrollToPosition(1)
        waitFor("the second row") { list.findViewHolderForAdapterPosition(1)?.itemView }
            .findViewById<View>(GalleryViewIds.ivGalleryImage).performClick()

        val pager = waitFor("the photo pager") { main.findViewById<ViewPager2>(GalleryViewIds.vpFragmentPhotoDetail) }
        assertEquals(1, pager.currentItem)
        // The counter is one-based: index 1 reads as the second photo of three.
        assertEquals("Photo 2 of 3", main.findViewById<TextView>(GalleryViewIds.tvFragmentDetailCounter).text.toString())
    }

    @Test
    fun aPhotoPageRestoredWithTheActivityLaysOutAndTakesATap() {
        // The controller is kept, not just the activity, so that the test can call recreate on it.
        val controller = testscreens.launchMain()
        waitFor("the Sport teasers to be stored") { storedArticle("202003") }
        // Opens the pager at the first row's image, the one at position 0.
        openGallery(controller.get()).getChildAt(0).findViewById<View>(GalleryViewIds.ivGalleryImage).performClick()
        waitFor("the photo pager") { controller.get().findViewById<ViewPager2>(GalleryViewIds.vpFragmentPhotoDetail) }

        // The system recreates the pager's pages without newInstance.
        val main = controller.recreate().get()
        val photo = waitFor("the restored photo") { main.findOnScreen<ZoomableImageView>(GalleryViewIds.ivGalleryImage) }
        // ACTION_DOWN and then ACTION_UP 50 ms later, both at (10, 10) with the same down time,
        // make one tap.
        val time = SystemClock.uptimeMillis()
        photo.dispatchTouchEvent(MotionEvent.obtain(time, time, MotionEvent.ACTION_DOWN, 10f, 10f, 0))
        photo.dispatchTouchEvent(MotionEvent.obtain(time, time + 50, MotionEvent.ACTION_UP, 10f, 10f, 0))
        // Advancing the looper's clock by a second also runs any handling the tap posted with a
        // delay, before the counter is read.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1))
        // After the restore the counter still reads the first photo of three, and the tap above
        // did not crash it.
        assertEquals("Photo 1 of 3", main.findViewById<TextView>(GalleryViewIds.tvFragmentDetailCounter).text.toString())
    }

    @Test
    fun aGalleryThatIsNotStoredShowsNoImagesAndLogsTheFailure() {
        val main = launchMain()
        // Carries an id that nothing has stored, and an empty image list.
        val missing = GalleryContent("0123456789abcdef01234567", "Gone", null, emptyList())
        navController(main).navigate(ViewIds.actionGallery, bundleOf("content" to missing, "topicName" to "Sport"))

        // Waits for a logged message that starts with the gallery failure text, which logTree has
        // recorded.
        waitFor("the failure to be logged") { synchronized(logged) { logged.firstOrNull { it.startsWith("Could not load gallery") } } }
        // With the load failed, the gallery list has no rows.
        assertEquals(0, main.findViewById<RecyclerView>(GalleryViewIds.rvPhotoGallery).childCount)
    }

    @Test
    fun theCommentsScreenLoadsTheArticlesCommentsPageAndShowsItOnceLoaded() {
        val main = launchMain()
        // The comments screen only loads its page when the connection is reported as up.
        setOnline(true)
        // The wrapper resolves the comments page from the article's id and URL, then opens the screen with it.
        val commentsUrl = VfCommentsFragment.resolveCommentsUrl("202003", "https://www.belfastlive.co.uk/sport/article-202003").getOrThrow()
        assertEquals(
            "https://www.belfastlive.co.uk/sport/article-202003?service=standalone&configSection=vf-comments&vf-containerid=belfastlive-prod-202003",
            commentsUrl,
        )
        // redirectToComments is passed as false.
        navController(main).navigate(ViewIds.actionComments, bundleOf("url" to commentsUrl, "redirectToComments" to false))

        // Waits until the shadow WebView records a load, because the screen requests the page
        // asynchronously.
        val webView = waitFor("the comments page to be requested") {
            main.findViewById<WebView>(ViewIds.wvComments)?.takeIf { shadowOf(it).lastLoadedUrl != null }
        }
        assertEquals(commentsUrl, shadowOf(webView).lastLoadedUrl)
        // The progress bar stays up while the page has not said it loaded.
        assertTrue(main.findViewById<View>(ViewIds.pbComments).isShown)

        // The page tells the app it has loaded through its internal notification scheme.
        assertTrue(shadowOf(webView).webViewClient.shouldOverrideUrlLoading(webView, "internalnotification://loaded"))
        // Once the notification is handled, the WebView is shown and the progress bar is hidden.
        assertTrue(webView.isShown)
        assertFalse(main.findViewById<View>(ViewIds.pbComments).isShown)
    }

    @Test
    fun offlineTheCommentsScreenShowsTheNoConnectionErrorInsteadOfThePage() {
        val main = launchMain()
        // Capabilities with no transport type make the device look offline.
        setOnline(false)
        // Only a URL is passed; redirectToComments is left out.
        navController(main).navigate(ViewIds.actionComments, bundleOf("url" to "https://www.belfastlive.co.uk/sport/article-202003"))

        val description = waitFor("the no-connection error") {
            main.findViewById<TextView>(AppIdRes.tvGeneralErrorDescription)?.takeIf { it.isShown }
        }
        assertEquals("No connection. Check your network and try again.", description.text.toString())
        // Offline, the WebView never gets a URL to load.
        assertEquals(null, shadowOf(main.findViewById<WebView>(ViewIds.wvComments)).lastLoadedUrl)
    }

    @Test
    fun thePuzzleDeepLinkOpensThePuzzlePageUnderItsName() {
        val main = launchMain()
        setOnline(true)
        // Built from the server's base URL, so the puzzle page request goes to the local server.
        val puzzleUrl = server.baseUrl() + "puzzles/crossword"
        // What a puzzle teaser's tap does (TopicFragment.openPuzzle).
        navController(main).navigateToDeepLink(DeepLink.PuzzleArticleLink(url = puzzleUrl, name = "Crossword"))

        val webView = waitFor("the puzzle page to be requested") { main.findViewById<WebView>(ViewIds.wvPuzzle) }
        assertEquals(puzzleUrl, shadowOf(webView).lastLoadedUrl)
        // The deep link's name becomes the app bar title.
        assertEquals("Crossword", main.findViewById<Toolbar>(AppR.id.tbAppBar).title)

        // Robolectric's WebView does not load pages, so the test tells the client itself that
        // loading finished.
        shadowOf(webView).webViewClient.onPageFinished(webView, puzzleUrl)
        assertTrue(webView.isShown)
        assertFalse(main.findViewById<View>(ViewIds.pbLoading).isShown)
    }

    @Test
    fun aPuzzlePageThatFailsToLoadShowsTheErrorView() {
        val main = launchMain()
        setOnline(true)
        navController(main).navigateToDeepLink(DeepLink.PuzzleArticleLink(url = server.baseUrl() + "puzzles/crossword", name = "Crossword"))
        val webView = waitFor("the puzzle page") { main.findViewById<WebView>(ViewIds.wvPuzzle) }

        // Null request and error are passed, so the screen's reaction cannot depend on their
        // details.
        shadowOf(webView).webViewClient.onReceivedError(webView, null, null)

        assertFalse(webView.isShown)
        // A failed puzzle load hides the WebView and shows the general no-connection text.
        assertEquals("No connection. Check your network and try again.", main.findViewById<TextView>(AppIdRes.tvGeneralErrorDescription).text.toString())
    }

    /**
     * Recursively collects the text of every TextView under the view, in child order; any other
     * leaf adds nothing.
     */
    private fun texts(view: View): List<String> = when {
        view is TextView -> listOf(view.text.toString())
        view is android.view.ViewGroup -> (0 until view.childCount).flatMap { texts(view.getChildAt(it)) }
        else -> emptyList()
    }

    /** From the home feed's Sport teasers to the gallery article's image list. */
    private fun openGallery(main: MainActivity): RecyclerView {
        // From the home feed's teaser to the article, whose lead media is the gallery: a tap on it opens the gallery.
        val feed = waitFor("the Sport teasers") {
            // More than six teasers means the Sport list has arrived along with the home feed's
            // other items.
            main.findViewById<RecyclerView>(com.jaltevio.topic.R.id.rvHomeFeedFragment)?.takeIf { (it.adapter?.itemCount ?: 0) > 6 }
        }
        // Scrolls through the feed position by position, idling so each row binds, until a
        // laid-out child shows the gallery's headline.
        val teaser = waitFor("the gallery's teaser") {
            (0 until feed.adapter!!.itemCount).firstNotNullOfOrNull { position ->
                feed.scrollToPosition(position)
                shadowOf(Looper.getMainLooper()).idle()
                (0 until feed.childCount).map { feed.getChildAt(it) }.firstOrNull { "Derby day in pictures" in texts(it) }
            }
        }
        // Taps the gallery's teaser, which opens the article.
        teaser.performClick()
        waitFor("the article's content") { main.findOnScreen<RecyclerView>(ViewIds.rvArticleDetail)?.takeIf { (it.adapter?.itemCount ?: 0) > 2 } }
        // The article's lead image is the gallery's entry point; tapping it opens the image list.
        waitFor("the article's lead gallery") {
            main.findOnScreen<View>(ViewIds.ivArticleLeadMediaImage)
        }.performClick()

        // Returns the list only once at least one image row is laid out.
        return waitFor("the gallery's images") {
            main.findViewById<RecyclerView>(GalleryViewIds.rvPhotoGallery)?.takeIf { it.childCount > 0 }
        }
    }

    /**
     * Finds the nav host by its container id, frMainNavHost.
     */
    private fun navController(main: MainActivity): NavController =
        (main.supportFragmentManager.findFragmentById(MainViewIds.frMainNavHost) as NavHostFragment).navController

    /**
     * Opens Realm with the article and content schema and looks up the id. The waits that call it
     * treat a null result as the article not being stored yet.
     */
    private fun storedArticle(articleId: String) =
        RealmQuataTo(Realm.open(RealmConfiguration.Builder(schema = setOf(ArticleDbo::class, ContentDbo::class)).build())).findById(articleId)

    /**
     * The active network's capabilities are replaced: with WIFI when online, and with no transport
     * at all otherwise.
     */
    private fun setOnline(online: Boolean) {
        val connectivity = app.getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager
        val capabilities = ShadowNetworkCapabilities.newInstance()
        if (online) shadowOf(capabilities).addTransportType(NetworkCapabilities.TRANSPORT_WIFI)
        shadowOf(connectivity).setNetworkCapabilities(connectivity.activeNetwork, capabilities)
    }

    /** From the launcher intent through the splash to MainActivity, once the home feed shows the Sport teasers. */
    private fun launchMain(): MainActivity {
        // The same launch helper as the other screens, without a screens list.
        val main = testscreens.launchMain().get()
        // Returns only after article 202003 is in Realm, which the gallery and restore tests read
        // from storage.
        waitFor("the Sport teasers to be stored") { storedArticle("202003") }
        return main
    }
}
