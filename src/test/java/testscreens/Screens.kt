package testscreens

import android.content.Context
import android.os.Looper
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.navigation.fragment.NavHostFragment
import androidx.recyclerview.widget.RecyclerView
import app.config.TopicConfigRepository
import com.google.android.material.bottomnavigation.BottomNavigationView
import com.jaltevio.data.news.db.config.ConfigTopicDbo
import com.jaltevio.data.news.db.config.TopicConfigDbo
import com.jaltevio.main.ui.main.MainActivity
import com.jaltevio.main.ui.splash.SplashActivity
import io.realm.kotlin.Realm
import io.realm.kotlin.RealmConfiguration
import kotlinx.coroutines.runBlocking
import org.robolectric.Robolectric
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.android.controller.ActivityController
import contentserver.ContentServer
import java.nio.file.Files
import java.nio.file.Path
import java.nio.file.Paths
import java.time.Duration

/** Runs the main looper, its clock moving with real time, until [check] answers, for at most thirty seconds. */
fun <T : Any> waitFor(what: String, check: () -> T?): T {
    val deadline = System.currentTimeMillis() + 30_000
    while (true) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20))
        check()?.let { return it }
        check(System.currentTimeMillis() < deadline) { "Timed out waiting for $what" }
        Thread.sleep(20)
    }
}

/** Starts the launcher's SplashActivity, then MainActivity from the intent it starts; [keep] gets both controllers, before their setup. */
fun launchMain(keep: MutableList<ActivityController<*>>? = null): ActivityController<MainActivity> {
    val app = RuntimeEnvironment.getApplication()
    val launcher = app.packageManager.getLaunchIntentForPackage(app.packageName)!!
    val splash = Robolectric.buildActivity(SplashActivity::class.java, launcher).also { keep?.add(it) }.setup().get()
    val next = waitFor("the splash to start the main screen") { shadowOf(splash).nextStartedActivity }
    return Robolectric.buildActivity(MainActivity::class.java, next).also { keep?.add(it) }.setup()
}

/** The non-blank texts of the shown TextViews under [view]. */
fun visibleTexts(view: View): List<String> = when {
    !view.isShown -> emptyList()
    view is TextView -> listOf(view.text.toString()).filter { it.isNotBlank() }
    view is ViewGroup -> (0 until view.childCount).flatMap { visibleTexts(view.getChildAt(it)) }
    else -> emptyList()
}

/** The visible texts of all the list's items, scrolling each one into view. */
fun listTexts(list: RecyclerView): List<String> = (0 until list.adapter!!.itemCount).flatMap { position ->
    list.scrollToPosition(position)
    shadowOf(Looper.getMainLooper()).idle()
    visibleTexts(list)
}.distinct()

/** The list's row that shows [text], scrolling each item into view, once the list holds it. */
fun rowShowing(list: RecyclerView, text: String): View = waitFor("the row showing $text") {
    (0 until list.adapter!!.itemCount).firstNotNullOfOrNull { position ->
        list.scrollToPosition(position)
        shadowOf(Looper.getMainLooper()).idle()
        (0 until list.childCount).map { list.getChildAt(it) }.firstOrNull { text in visibleTexts(it) }
    }
}

fun navHost(main: MainActivity) = main.supportFragmentManager.primaryNavigationFragment as NavHostFragment

/** The screen's bottom navigation, once it is laid out. */
fun bottomNavigation(main: MainActivity): BottomNavigationView = waitFor("the bottom navigation") { findBottomNavigation(main.window.decorView) }

private fun findBottomNavigation(view: View): BottomNavigationView? = when (view) {
    is BottomNavigationView -> view
    is ViewGroup -> (0 until view.childCount).firstNotNullOfOrNull { findBottomNavigation(view.getChildAt(it)) }
    else -> null
}

/** What the app keeps for a signed-in user: the profile in its user preferences. */
fun signIn() {
    RuntimeEnvironment.getApplication().getSharedPreferences("trinity.mirror.user.preferences", Context.MODE_PRIVATE).edit()
        .putString("trinity.mirror.user.uid", "user-1")
        .putString("trinity.mirror.user.email", "reader@example.com")
        .commit()
}

/** Follows exactly these topics of the served config, storing the choice the way the app does. */
fun follow(vararg topicKeys: String) {
    val realm = Realm.open(RealmConfiguration.Builder(schema = setOf(TopicConfigDbo::class, ConfigTopicDbo::class)).build())
    val topics = TopicConfigRepository(realm)
    val all = waitFor("the topics config") { topics.getAllTopics().map { it.key }.takeIf { it.isNotEmpty() } }
    runBlocking { all.forEach { topics.setTopicSelected("${it}_$it", it in topicKeys) } }
}

/** The content stand-in, pointed at, over a copy of its data whose app config turns on each of [capabilities] (premiumTab, paywall, ...), after [edit] has changed the copy. */
fun serveWith(vararg capabilities: String, edit: (Path) -> Unit = {}): ContentServer {
    val source = Paths.get("stubs", "contentserver", "data")
    val data = Files.createTempDirectory("data")
    Files.walk(source).skip(1).forEach { Files.copy(it, data.resolve(source.relativize(it).toString())) }
    val config = data.resolve("app.json")
    Files.writeString(config, capabilities.fold(Files.readString(config)) { json, name ->
        json.replace("\"$name\": {\"isEnabled\": false}", "\"$name\": {\"isEnabled\": true}")
    })
    edit(data)
    return ContentServer(data).start().pointAppHere()
}
