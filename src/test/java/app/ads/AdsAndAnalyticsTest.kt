/*
 * Robolectric tests that launch the main screen against a local content server fed from copies of
 * the stub documents, then sweep the home feed item by item to collect ad views and visible texts.
 * Each ad test builds its data with feedData, starts the server and stores it in server for the
 * teardown, then opens the feed through homeFeed. The analytics test swaps FirebaseAnalytics for a
 * shadow whose companion keeps every logged event, and then reads back the latest event of a given
 * name.
 */
package app.ads

import com.jaltevio.article.ui.wrapper.findOnScreen
import android.os.Bundle
import android.os.Looper
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import app.resources.ViewIds
import com.google.android.gms.ads.admanager.AdManagerAdView
import com.google.firebase.analytics.FirebaseAnalytics
import com.jaltevio.topic.R as TopicR
import contentserver.ContentServer
import java.io.File
import java.nio.file.Files
import java.nio.file.Path
import org.json.JSONObject
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.annotation.Implementation
import org.robolectric.annotation.Implements
import testscreens.waitFor
import testscreens.visibleTexts
import testscreens.launchMain

/** The home feed's ad slots and the article's analytics, from the launcher with the content API stand-in up. */
@RunWith(RobolectricTestRunner::class)
class AdsAndAnalyticsTest {

    private val app = RuntimeEnvironment.getApplication()
    /**
     * Null until a test starts its server; the teardown's safe call skips tests that never reached
     * that point.
     */
    private var server: ContentServer? = null

    @After
    fun stopServer() {
        server?.stop()
    }

    @Test
    fun withAdUnitsConfiguredTheFeedSlotRequestsAnAdAndShowsTheHouseAdWhenTheLoadFails() {
        // also stores the server before homeFeed waits, so a timeout there still leaves the server
        // for stopServer to stop.
        val feed = homeFeed(ContentServer(feedData(adUnits = true)).start().pointAppHere().also { server = it })

        // Each slot pairs its ad unit id with its texts. ifEmpty turns an empty result into null,
        // so waitFor keeps polling until at least one slot appears.
        val slots = waitFor("an ad slot") { allItems(feed) { adViews(it).map { slot -> slot.adUnitId to visibleTexts(slot) } }.ifEmpty { null } }
        println("Ad slots: $slots")
        val (adUnitId, texts) = slots.first()
        // The expected id is the one the unmodified stub home document carries.
        assertEquals("/0000/news/home", adUnitId)
        // The ad service filled nothing, so the slot holds one of the house ads instead.
        assertTrue(texts.toString(), texts.single() in HOUSE_ADS)
    }

    @Test
    fun withoutAdUnitsNoPlacementLoadsAndTheFeedKeepsItsPlaceholder() {
        val feed = homeFeed(ContentServer(feedData(adUnits = false)).start().pointAppHere().also { server = it })
        // The feed asks for its adverts once all its topics' teasers are in.
        val until = System.currentTimeMillis() + 2_000
        // The lambda returns null until the deadline passes, so this is a fixed two-second wait,
        // not a condition.
        waitFor("two seconds") { Unit.takeIf { System.currentTimeMillis() > until } }

        // With every adId blanked, the feed must hold no ad view at all.
        assertEquals(emptyList<AdManagerAdView>(), allItems(feed) { adViews(it) })
        val texts = allItems(feed) { visibleTexts(it) }
        assertTrue(texts.toString(), texts.any { it in HOUSE_ADS })
    }

    @Test
    fun aLongTopicShowsAllItsArticlesInTheFeed() {
        // 87 articles: the phone's spec has to leave room for the ad and in-feed slots it skips.
        val feed = homeFeed(ContentServer(feedData(adUnits = true, moreNews = 84)).start().pointAppHere().also { server = it })

        val texts = allItems(feed) { visibleTexts(it) }
        // Comparing the missing headlines with an empty list makes a failure print exactly the
        // ones not found; all 84 must appear.
        assertEquals(emptyList<String>(), (1..84).map { "More news $it" }.filter { it !in texts })
    }

    @Test
    @Config(shadows = [RecordingFirebaseAnalytics::class], instrumentedPackages = ["com.google.firebase.analytics"])
    fun leavingAnArticleSendsItsViewWithItsIdAndTopic() {
        server = ContentServer().start().pointAppHere()
        val controller = launchMain()
        val main = controller.get()
        val feed = waitFor("the home feed's teasers") { main.findViewById<RecyclerView>(TopicR.id.rvHomeFeedFragment)?.takeIf { HEADLINE in visibleTexts(it) } }
        (0 until feed.childCount).map { feed.getChildAt(it) }.first { HEADLINE in visibleTexts(it) }.performClick()
        waitFor("the article's content") { main.findOnScreen<RecyclerView>(ViewIds.rvArticleDetail)?.takeIf { (it.adapter?.itemCount ?: 0) > 2 } }

        // Pausing the activity is how the test leaves the article; the view event is looked for
        // only after the pause.
        controller.pause()
        // logged returns null until the event exists, so waitFor keeps polling until the app logs
        // it.
        val view = waitFor("the article view event") { RecordingFirebaseAnalytics.logged("article_view") }
        println("article_view: $view")
        assertEquals("101001", view.getString("articleId"))
        assertEquals("news", view.getString("primaryTag"))
    }

    /** Records what the app logs to Firebase Analytics, the real library under it otherwise. */
    @Implements(FirebaseAnalytics::class)
    class RecordingFirebaseAnalytics {
        @Implementation
        fun logEvent(name: String, params: Bundle?) {
            // The bundle is copied, and a null one is stored as empty, so later changes by the
            // caller do not alter the record. events is locked here and in logged.
            synchronized(events) { events += name to Bundle(params ?: Bundle.EMPTY) }
        }

        companion object {
            private val events = mutableListOf<Pair<String, Bundle>>()

            /**
             * The newest event with that name wins.
             */
            fun logged(name: String): Bundle? = synchronized(events) { events.lastOrNull { it.first == name }?.second }
        }
    }

    /**
     * The stand-in's documents, with [moreNews] articles added to the News topic's three (eight in all by default,
     * enough for the phone's teaser spec to place an ad slot after its fifth); without [adUnits] the home feed's topics
     * have empty ad unit ids.
     */
    private fun feedData(adUnits: Boolean, moreNews: Int = 5): Path {
        // A fresh temporary copy for each call keeps the edits away from the shared stub files.
        val data = Files.createTempDirectory("feed")
        File("stubs/contentserver/data").copyRecursively(data.toFile())
        val news = data.resolve("teasers/news.json").toFile()
        val document = JSONObject(news.readText())
        val articles = document.getJSONArray("included")
        for (n in 1..moreNews) {
            // Each new article is a deep copy of the first one, made by reparsing its text, so
            // editing the copy leaves the original alone. Example: n = 1 gives id 102001, headline
            // "More news 1" and checksum c1.
            val article = JSONObject(articles.getJSONObject(0).toString())
            article.getJSONObject("data").put("id", 102000 + n).getJSONObject("attributes")
                .put("heading", "More news $n").put("title", "More news $n").put("socialHeadline", "More news $n").put("checksum", "c$n")
            articles.put(article)
        }
        news.writeText(document.toString())
        if (!adUnits) {
            val home = data.resolve("home.json").toFile()
            // The pattern matches only the spacing shown. It turns, for instance, "adId": "abc"
            // into "adId": "" for every topic in the file.
            home.writeText(home.readText().replace(Regex("\"adId\": \"[^\"]*\""), "\"adId\": \"\""))
        }
        return data
    }

    private fun homeFeed(server: ContentServer): RecyclerView {
        val main = launchMain().get()
        // The feed counts as loaded once the known headline is visible.
        return waitFor("the home feed's teasers") {
            main.findViewById<RecyclerView>(TopicR.id.rvHomeFeedFragment)?.takeIf {
                visibleTexts(it).contains(HEADLINE)
            }
        }
    }

    /** What [read] finds in the list's items, scrolling each one into view. */
    private fun <T> allItems(list: RecyclerView, read: (View) -> List<T>): List<T> =
        (0 until list.adapter!!.itemCount).flatMap { position ->
            list.scrollToPosition(position)
            // Idling the main looper lets the scroll lay the list out before read inspects the
            // whole list. distinct drops repeats, because neighbouring positions show the same
            // views.
            shadowOf(Looper.getMainLooper()).idle()
            read(list)
        }.distinct()

    /**
     * Depth-first search that collects every AdManagerAdView under the view, the view itself
     * included.
     */
    private fun adViews(view: View): List<AdManagerAdView> = when (view) {
        is AdManagerAdView -> listOf(view)
        is ViewGroup -> (0 until view.childCount).flatMap { adViews(view.getChildAt(it)) }
        else -> emptyList()
    }

    private companion object {
        const val HEADLINE = "Harbour bridge reopens after repairs"
        val HOUSE_ADS = setOf(
            "Read in light or dark mode: switch it in the settings.",
            "Tap a tag to see more stories like this.",
            "Follow topics to build your own news feed.",
        )
    }
}
