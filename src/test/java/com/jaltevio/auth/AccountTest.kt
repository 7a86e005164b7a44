package com.jaltevio.auth

import android.os.Looper
import android.view.View
import android.view.ViewGroup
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
import com.jaltevio.main.ui.splash.SplashActivity
import com.jaltevio.topic.R as TopicR
import com.loginradius.androidsdk.api.AuthenticationAPI
import com.loginradius.androidsdk.handler.AsyncHandler
import com.loginradius.androidsdk.resource.LoginUtil
import com.loginradius.androidsdk.resource.QueryParams
import com.loginradius.androidsdk.response.login.LoginData
import com.loginradius.androidsdk.response.register.RegisterResponse
import contentserver.ContentServer
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.filterIsInstance
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.async
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import java.time.Duration
import java.util.UUID

/** Sign-in, My Account and what a signed-in user does, from the launcher with the content API stand-in up. */
@RunWith(RobolectricTestRunner::class)
class AccountTest {

    private val app = RuntimeEnvironment.getApplication()
    private val server = ContentServer().start().pointAppHere()

    @After
    fun stopServer() = server.stop()


    @Test
    fun aSignedInUserSavesTheArticleFromItsToolbar() {
        storeSession(registerAccount("Ada", "ada-${UUID.randomUUID()}@example.com", "s3cret-pass"))
        val main = launchMain()
        openTeaser(main, "Harbour bridge reopens after repairs")
        val list = waitFor("the article's content") {
            main.findViewById<RecyclerView>(ViewIds.rvArticleDetail)?.takeIf { (it.adapter?.itemCount ?: 0) > 2 }
        }
        list.scrollToPosition(1)
        val save = waitFor("the save button") { main.findViewById<TextView>(ViewIds.btnActionBarSave)?.takeIf { it.isShown } }
        assertEquals("Save", save.text.toString())
        val saved = CoroutineScope(Dispatchers.IO).async {
            ArticleEventBus.events().filterIsInstance<ArticleEvent.ArticleSaveState>().first()
        }

        save.performClick()

        val event = waitFor("the article's save event") { saved.takeIf { it.isCompleted }?.getCompleted() }
        assertTrue(event.articleId.isNotEmpty())
        waitFor("the button to show it saved") { main.findViewById<TextView>(ViewIds.btnActionBarSave)?.takeIf { it.text.toString() == "Saved" } }
    }

    /** Registers an account with the sign-in service and signs in, as the app's registration and login call it. */
    private fun registerAccount(firstName: String, email: String, password: String): LoginData {
        val body = JsonObject().apply {
            addProperty("firstname", firstName)
            addProperty("lastname", "Tester")
            addProperty("password", password)
            add("Email", JsonArray().apply { add(JsonObject().apply { addProperty("Type", "Primary"); addProperty("Value", email) }) })
        }
        val query = QueryParams().apply { this.email = email; this.password = password }
        var login: LoginData? = null
        AuthenticationAPI().register(query, "sott", body, object : AsyncHandler<RegisterResponse> {
            override fun onSuccess(data: RegisterResponse) = Unit
            override fun onFailure(error: Throwable, errorcode: String) = throw error
        })
        AuthenticationAPI().login(app, query, object : AsyncHandler<LoginData> {
            override fun onSuccess(data: LoginData) { login = data }
            override fun onFailure(error: Throwable, errorcode: String) = throw error
        })
        return login!!
    }

    /** Stores the session as the app's login does: the SDK's access token, then the user. */
    private fun storeSession(login: LoginData) {
        LoginUtil(app).setLogin(login.accessToken)
        UserSessionStore(app).saveUserInfo(ProfileUserInfoMapper.fromProfile(login.profile, "news"))
    }

    private fun launchMain(): MainActivity {
        val launcher = app.packageManager.getLaunchIntentForPackage(app.packageName)!!
        val splash = Robolectric.buildActivity(SplashActivity::class.java, launcher).setup().get()
        val next = waitFor("the splash to start the main screen") { shadowOf(splash).nextStartedActivity }
        return Robolectric.buildActivity(MainActivity::class.java, next).setup().get()
    }

    private fun openTeaser(main: MainActivity, headline: String) {
        val feed = waitFor("the home feed's teasers") {
            main.findViewById<RecyclerView>(TopicR.id.rvHomeFeedFragment)?.takeIf { headline in visibleTexts(it) }
        }
        (0 until feed.childCount).map { feed.getChildAt(it) }.first { headline in visibleTexts(it) }.performClick()
    }

    private fun visibleTexts(view: View): List<String> = when {
        !view.isShown -> emptyList()
        view is TextView -> listOf(view.text.toString()).filter { it.isNotBlank() }
        view is ViewGroup -> (0 until view.childCount).flatMap { visibleTexts(view.getChildAt(it)) }
        else -> emptyList()
    }

    /** Runs the main looper, its clock moving with real time, until [check] answers, for at most ten seconds. */
    private fun <T : Any> waitFor(what: String, check: () -> T?): T {
        val deadline = System.currentTimeMillis() + 10_000
        while (true) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20))
            check()?.let { return it }
            check(System.currentTimeMillis() < deadline) { "Timed out waiting for $what" }
            Thread.sleep(20)
        }
    }
}
