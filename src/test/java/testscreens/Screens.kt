package testscreens

import android.os.Looper
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.navigation.fragment.NavHostFragment
import androidx.recyclerview.widget.RecyclerView
import com.jaltevio.main.ui.main.MainActivity
import com.jaltevio.main.ui.splash.SplashActivity
import org.robolectric.Robolectric
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.android.controller.ActivityController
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

fun navHost(main: MainActivity) = main.supportFragmentManager.primaryNavigationFragment as NavHostFragment
