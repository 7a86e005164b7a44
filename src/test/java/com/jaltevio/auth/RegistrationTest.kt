/*
 * Covers the sign-in sheet's other flows: registering through its form, form validation,
 * recreation partway through, forgotten and reset passwords, email verification links and choosing
 * a screen name. Most tests open the sheet the way a signed-out reader does, by tapping Save on an
 * article. They then drive it with tap, fillForm and field, which find views by id or hint and
 * wait for them to show. Deep links go straight to the nav controller to open the sheets that
 * links drive. Every screen launched is kept in controllers, so tearDown can destroy it before the
 * servers stop.
 */
package com.jaltevio.auth

import com.jaltevio.article.ui.wrapper.findOnScreen
import android.app.Dialog
import androidx.navigation.Navigation
import app.deeplink2.DeepLink
import app.navigation2.navigateToDeepLink
import resources.R
import android.os.Looper
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import app.auth.resources.AuthIds
import app.prefs.UserSessionStore
import app.resources.ViewIds
import com.google.android.material.textfield.TextInputLayout
import com.jaltevio.main.ui.main.MainActivity
import com.jaltevio.topic.R as TopicR
import com.loginradius.androidsdk.api.AuthenticationAPI
import com.loginradius.androidsdk.handler.AsyncHandler
import com.loginradius.androidsdk.resource.LoginUtil
import com.loginradius.androidsdk.resource.QueryParams
import com.loginradius.androidsdk.response.login.LoginData
import com.loginradius.androidsdk.response.UpdateResponse
import contentserver.ContentServer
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
import org.robolectric.shadows.ShadowDialog
import result.get
import java.time.Duration
import java.util.UUID
import testscreens.waitFor

/** Registration through the sign-in sheet's form, from the launcher with the content API and sign-in stand-ins up. */
@RunWith(RobolectricTestRunner::class)
class RegistrationTest {

    private val app = RuntimeEnvironment.getApplication()
    private val server = ContentServer().start().pointAppHere()
    private val signInServer = LoginRadiusServer().start().pointAppHere()
    /**
     * Filled by launchMain, and tearDown and the recreation test rely on it holding each launched
     * screen in launch order.
     */
    private val controllers = mutableListOf<ActivityController<*>>()

    @After
    fun tearDown() {
        // Runs the main looper's pending tasks first, so nothing queued is left to run against a
        // destroyed screen.
        shadowOf(Looper.getMainLooper()).idle()
        // Screens are destroyed newest first, the reverse of launch order.
        controllers.reversed().forEach { it.pause().stop().destroy() }
        // Lets the closed screens' background work finish here rather than in the next test.
        repeat(10) { shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50)); Thread.sleep(50) }
        // The servers stop only after the settling loop, so background calls made during it still
        // get answers.
        server.stop()
        signInServer.stop()
    }

    @Test
    fun aReaderRegistersWithTheFormThenSignsInWithTheirName() {
        val email = "grace-${UUID.randomUUID()}@example.com"
        val main = launchMain()
        val sheet = openRegistrationForm(main)

        fillForm(sheet, email = email, password = "s3cret-pass", firstName = "Grace", lastName = "Hopper")
        sheet.findViewById<View>(AuthIds.btnCreate).performClick()

        // The email text view showing marks the account-created screen, and its text names the
        // address entered.
        val sent = waitFor("the account-created screen") { sheet.findViewById<TextView>(AuthIds.tvEmail)?.takeIf { it.isShown } }
        assertEquals("We have sent an email to $email", sent.text.toString())
        sheet.findViewById<View>(AuthIds.btnDone).performClick()

        // The entry screen and the email form both use btnSignIn. tap waits for the entry's button
        // to show, and the later click, made once the email form shows, reaches the form's button.
        tap(sheet, AuthIds.btnSignIn, "the entry's Sign in")
        waitFor("the email form") { sheet.findViewById<TextInputLayout>(AuthIds.evEmail)?.takeIf { it.isShown } }.editText!!.setText(email)
        sheet.findViewById<TextInputLayout>(AuthIds.evPassword).editText!!.setText("s3cret-pass")
        sheet.findViewById<View>(AuthIds.btnSignIn).performClick()
        waitFor("the sheet to close") { sheet.takeIf { !it.isShowing } }

        // Waits for a stored user with the authenticated flag set, not just any stored user.
        val user = waitFor("the signed-in user") { UserSessionStore(app).getUserInfoResult().get()?.takeIf { it.authenticated } }
        assertEquals(listOf(email, "Grace", "Hopper"), listOf(user.email, user.firstName, user.lastName))
        assertTrue(user.id.isNotEmpty())
        // Checks the sign-in library's own login state as well as the app's session store.
        assertTrue(LoginUtil(app).isLogin)
    }

    @Test
    fun anEmptyEmailIsRefusedByTheFormsValidation() {
        val sheet = openRegistrationForm(launchMain())

        // Only the email is empty and the other fields hold valid values, so any error must come
        // from the email.
        fillForm(sheet, email = "", password = "s3cret-pass", firstName = "Alan", lastName = "Turing")
        sheet.findViewById<View>(AuthIds.btnCreate).performClick()

        val emailField = waitFor("the email's error") { field(sheet, "Email").takeIf { it.error != null } }
        assertEquals("Please enter a valid email address.", emailField.error.toString())
        assertEquals(null, field(sheet, "Password").error)
        assertTrue(sheet.isShowing)
        // Comparing with true treats a missing account-created view the same as a hidden one.
        assertFalse(sheet.findViewById<View>(AuthIds.tvEmail)?.isShown == true)
        assertFalse(UserSessionStore(app).isLoggedIn())
    }

    @Test
    fun startAgainAfterTheScreenIsRecreatedReturnsToTheRegistrationForm() {
        val sheet = openRegistrationForm(launchMain())
        fillForm(sheet, email = "grace-${UUID.randomUUID()}@example.com", password = "s3cret-pass", firstName = "Grace", lastName = "Hopper")
        sheet.findViewById<View>(AuthIds.btnCreate).performClick()
        // The test reaches the account-created screen before recreating, so Start again has to
        // leave that screen.
        waitFor("the account-created screen") { sheet.findViewById<TextView>(AuthIds.tvEmail)?.takeIf { it.isShown } }

        // As a rotation does: the screen and its sheet are made again, the form's store kept.
        controllers.last().recreate()
        // The identity check skips the old sheet, which stays the latest dialog until the
        // recreated one appears.
        val recreated = waitFor("the recreated sheet") { ShadowDialog.getLatestDialog()?.takeIf { it !== sheet && it.isShowing } }
        tap(recreated, AuthIds.btnStartAgain, "Start again")

        waitFor("the registration form") { recreated.findViewById<View>(AuthIds.llRegistrationFields)?.takeIf { it.isShown } }
        // A further second on the looper would catch any later switch back to the account-created
        // screen before the asserts run.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1))
        assertTrue(recreated.findViewById<View>(AuthIds.llRegistrationFields).isShown)
        assertFalse(recreated.findViewById<View>(AuthIds.tvEmail)?.isShown == true)
    }

    @Test
    fun forgotPasswordSendsTheResetLinkOnlyToARegisteredAddress() {
        val email = "ada-${UUID.randomUUID()}@example.com"
        // The account exists before the reset, so only the nobody- address is unknown to the
        // service.
        registerAccount("Ada", email, "s3cret-pass")
        val sheet = openSignInSheet(launchMain())
        tap(sheet, AuthIds.btnSignIn, "the entry's Sign in")
        tap(sheet, AuthIds.btnForgotPassword, "the login's Forgot password")

        // The prefixed address is not registered, so the first reset ends on the error screen.
        waitFor("the reset form") { sheet.findViewById<TextView>(AuthIds.tiEmail)?.takeIf { it.isShown } }.text = "nobody-$email"
        tap(sheet, AuthIds.btnReset, "Reset password")
        waitFor("the error screen") { sheet.window!!.decorView.takeIf { "We can't find an account with that email address." in visibleTexts(it) } }
        // Try again returns to the reset form, which this time is filled with the registered
        // address.
        tap(sheet, AuthIds.btnRetry, "Try again")
        waitFor("the reset form again") { sheet.findViewById<TextView>(AuthIds.tiEmail)?.takeIf { it.isShown } }.text = email
        tap(sheet, AuthIds.btnReset, "Reset password")

        waitFor("the confirmation") {
            sheet.window!!.decorView.takeIf { "We have sent you an email with a link to reset your password." in visibleTexts(it) }
        }
        // After the confirmation, the reset form's email field is gone or hidden.
        assertFalse(sheet.findViewById<View>(AuthIds.tiEmail)?.isShown == true)
    }

    @Test
    fun aPasswordResetLinkSetsTheNewPasswordOnceBothMatch() {
        val email = "ada-${UUID.randomUUID()}@example.com"
        // The new account's access token serves as the reset link's token.
        val token = registerAccount("Ada", email, "old-pass").accessToken
        val main = launchMain()
        // As DeepLinkHandler opens a reset link (AppLinkTest opens one through the manifest).
        Navigation.findNavController(main, R.id.frMainNavHost).navigateToDeepLink(DeepLink.UpdatePasswordLink(token))

        val sheet = waitFor("the update-password sheet") { ShadowDialog.getLatestDialog()?.takeIf { it.isShowing } }
        val password = waitFor("the form") { sheet.findViewById<TextInputLayout>(AuthIds.tilPassword)?.takeIf { it.isShown } }
        val confirm = sheet.findViewById<TextInputLayout>(AuthIds.tilConfirmPassword)
        password.editText!!.setText("new-pass")
        // The confirmation is one character short, so the confirm field must carry the mismatch
        // error.
        confirm.editText!!.setText("new-pas")
        tap(sheet, AuthIds.btnUpdatePassword, "Update password")
        assertEquals("The passwords don't match.", waitFor("the mismatch") { confirm.error }.toString())
        // The refused update must not reach the service, so the old password still signs in.
        assertTrue(signsIn(email, "old-pass"))

        confirm.editText!!.setText("new-pass")
        tap(sheet, AuthIds.btnUpdatePassword, "Update password")
        waitFor("the success view") { sheet.window!!.decorView.takeIf { "Your password has been updated." in visibleTexts(it) } }
        // After the matching update, only the new password signs in.
        assertTrue(signsIn(email, "new-pass"))
        assertFalse(signsIn(email, "old-pass"))
    }

    @Test
    fun aVerificationLinkTheServiceRefusesOpensTheVerificationSheetsError() {
        val main = launchMain()
        // As DeepLinkHandler opens an email verification link; the stand-in sends no email, so it knows no token.
        Navigation.findNavController(main, R.id.frMainNavHost).navigateToDeepLink(DeepLink.EmailVerificationLink("unknown-token"))

        // Waits for the newest showing dialog, which the link's navigation opens.
        val sheet = waitFor("the verification sheet") { ShadowDialog.getLatestDialog()?.takeIf { it.isShowing } }
        val texts = waitFor("the verification error") { visibleTexts(sheet.window!!.decorView).takeIf { "Invalid link" in it } }
        // Both the error's message and its Finish button must be among the sheet's visible texts.
        assertTrue("This verification link is not valid." in texts && "Finish" in texts)
    }

    @Test
    fun aSignedInUserKeepsAFreeScreenNameWhileATakenOneIsRefused() {
        val other = registerAccount("Alan", "alan-${UUID.randomUUID()}@example.com", "s3cret-pass")
        // Another account claims the name turing first, and a failure here throws and fails the
        // test during setup.
        AuthenticationAPI().updateUsername(QueryParams().apply { access_token = other.accessToken; username = "turing" }, object : AsyncHandler<UpdateResponse> {
            override fun onSuccess(data: UpdateResponse) = Unit
            override fun onFailure(error: Throwable, errorcode: String) = throw error
        })
        // The signed-in user is a second account, stored the way the app's login would store it.
        storeSession(registerAccount("Ada", "ada-${UUID.randomUUID()}@example.com", "s3cret-pass"))
        val main = launchMain()
        // As comments and articles open it for a user without a screen name.
        Navigation.findNavController(main, R.id.frMainNavHost).navigateToDeepLink(DeepLink.UsernameLink())

        // Another dialog may be the latest one, so the wait also requires the screen-name field
        // inside it.
        val dialog = waitFor("the screen-name dialog") { ShadowDialog.getLatestDialog()?.takeIf { it.isShowing && it.findViewById<View>(AuthIds.tilScreenName) != null } }
        val name = dialog.findViewById<TextInputLayout>(AuthIds.tilScreenName)
        name.editText!!.setText("turing")
        tap(dialog, AuthIds.btnSave, "Save")
        assertEquals("This username is already taken.", waitFor("the taken name's error") { name.error }.toString())

        name.editText!!.setText("countess")
        tap(dialog, AuthIds.btnSave, "Save")
        waitFor("the done message") { dialog.window!!.decorView.takeIf { "Your screen name is saved." in visibleTexts(it) } }
        // Waits until the stored user carries a non-empty nickname, then compares it to the name
        // saved.
        assertEquals("countess", waitFor("the stored name") { UserSessionStore(app).getUserInfoResult().get()?.nickname?.takeIf { it.isNotEmpty() } })
    }

    /**
     * Waits for the view to be found and shown before clicking, and returns performClick's result.
     */
    private fun tap(sheet: Dialog, id: Int, what: String) =
        waitFor(what) { sheet.findViewById<View>(id)?.takeIf { it.isShown } }.performClick()

    /** A signed-out reader taps Save on an article: the sign-in sheet opens. */
    private fun openSignInSheet(main: MainActivity): Dialog {
        // Opens the article and scrolls its list to position 1 so the toolbar's Save shows.
        // Tapping Save while signed out brings up the sheet.
        openTeaser(main, "Harbour bridge reopens after repairs")
        waitFor("the article's content") {
            main.findOnScreen<RecyclerView>(ViewIds.rvArticleDetail)?.takeIf { (it.adapter?.itemCount ?: 0) > 2 }
        }.scrollToPosition(1)
        waitFor("the save button") { main.findOnScreen<View>(ViewIds.btnActionBarSave)?.takeIf { it.isShown } }.performClick()
        return waitFor("the sign-in sheet") { ShadowDialog.getLatestDialog()?.takeIf { it.isShowing } }
    }

    /** On the sign-in sheet, Register. */
    private fun openRegistrationForm(main: MainActivity): Dialog {
        val sheet = openSignInSheet(main)
        tap(sheet, AuthIds.btnRegister, "the entry's Register")
        // Waits for all five rows, because with fewer rows field may not find a hint and would
        // throw.
        waitFor("the registration form") { sheet.findViewById<ViewGroup>(AuthIds.llRegistrationFields)?.takeIf { it.childCount == 5 } }
        return sheet
    }

    /**
     * Each value goes into the row whose hint matches its key, found through field.
     */
    private fun fillForm(sheet: Dialog, email: String, password: String, firstName: String, lastName: String) {
        mapOf("Email" to email, "Password" to password, "First name" to firstName, "Last name" to lastName)
            .forEach { (hint, value) -> field(sheet, hint).editText!!.setText(value) }
    }

    private fun field(sheet: Dialog, hint: String): TextInputLayout {
        val fields = sheet.findViewById<ViewGroup>(AuthIds.llRegistrationFields)
        // Every row reuses the tilRegisterField id, so the lookup runs inside each row. first
        // throws when no hint matches.
        return (0 until fields.childCount).map { fields.getChildAt(it).findViewById<TextInputLayout>(AuthIds.tilRegisterField) }
            .first { it.hint.toString() == hint }
    }

    /**
     * Each launched controller goes into controllers for tearDown and the recreation test.
     */
    private fun launchMain() = testscreens.launchMain(controllers).get()

    private fun openTeaser(main: MainActivity, headline: String) {
        // Waits until the headline is among the feed's visible texts, then clicks the first
        // laid-out row that shows it.
        val feed = waitFor("the home feed's teasers") {
            main.findViewById<RecyclerView>(TopicR.id.rvHomeFeedFragment)?.takeIf { headline in visibleTexts(it) }
        }
        (0 until feed.childCount).map { feed.getChildAt(it) }.first { headline in visibleTexts(it) }.performClick()
    }

    /**
     * Collects texts depth first in child order. A hidden view yields nothing for its whole
     * subtree, and buttons and fields count because they are TextViews.
     */
    private fun visibleTexts(view: View): List<String> = when {
        !view.isShown -> emptyList()
        view is TextView -> listOf(view.text.toString())
        view is ViewGroup -> (0 until view.childCount).flatMap { visibleTexts(view.getChildAt(it)) }
        else -> emptyList()
    }
}
