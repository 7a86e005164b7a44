/*
 * Exercises My Account in a Robolectric MainActivity against a local content server and a local
 * sign-in server. Most tests register an account, store its session before opening the screen,
 * then tap through buttons and dialogs and wait for texts. openMyAccount adds each controller to
 * screens, so tests that recreate the activity read the current one from the last controller, and
 * stopServers destroys them all. The helpers storeSession, registerAccount and signsIn talk to the
 * sign-in server, so an account deleted through the UI can be checked by trying to sign in again.
 */
package com.jaltevio.myaccount

import android.Manifest
import android.app.AlertDialog
import android.content.DialogInterface
import android.content.Intent
import android.os.Looper
import android.view.View
import android.view.ViewGroup
import android.webkit.WebView
import android.widget.CheckBox
import android.widget.ImageButton
import androidx.appcompat.widget.Toolbar
import androidx.core.view.children
import app.auth.mapping.ProfileUserInfoMapper
import app.auth.resources.AuthIds
import app.prefs.UserSessionStore
import app.navigation2.NavActionIds
import com.google.android.material.textfield.TextInputLayout
import org.robolectric.shadows.ShadowDialog
import com.google.android.material.bottomnavigation.BottomNavigationView
import com.jaltevio.auth.registerAccount
import com.jaltevio.auth.signInOnSheet
import com.jaltevio.auth.signsIn
import com.jaltevio.auth.storeSession
import com.jaltevio.main.ui.main.MainActivity
import com.loginradius.androidsdk.response.login.LoginData
import com.solrodor.news.R as MainR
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
import org.robolectric.annotation.Config
import org.robolectric.Shadows.shadowOf
import org.robolectric.android.controller.ActivityController
import java.util.UUID
import testscreens.waitFor
import testscreens.visibleTexts

/** My Account from the launcher's bottom navigation: its login state, signing out and the developer options. */
@RunWith(RobolectricTestRunner::class)
class MyAccountTest {

    private val app = RuntimeEnvironment.getApplication()
    private val server = ContentServer().start().pointAppHere()
    /**
     * Serves registration and sign-in, and both servers are stopped in stopServers.
     */
    private val signInServer = LoginRadiusServer().start().pointAppHere()
    private val screens = mutableListOf<ActivityController<MainActivity>>()

    @After
    fun stopServers() {
        // Pending main-thread work runs before the activities are destroyed.
        shadowOf(Looper.getMainLooper()).idle()
        screens.forEach { it.pause().stop().destroy() }
        server.stop()
        signInServer.stop()
    }

    @Test
    fun accountOpensMyAccountSignedOut() {
        val main = openMyAccount()

        // waitFor returns the visible texts once the signed-out message is among them.
        val texts = waitFor("the signed-out state") { visibleTexts(main.window.decorView).takeIf { "You are not signed in." in it } }
        assert("Sign in or register" in texts)
        assertFalse("Sign out" in texts)
        assertFalse("My details" in texts)
    }

    @Test
    fun aSignedInUserSeesTheAccountAndSigningOutReturnsToTheSignedOutState() {
        // A random email keeps each registration from meeting an account that already exists.
        val email = "ada-${UUID.randomUUID()}@example.com"
        // The session is stored before opening, so My Account starts signed in.
        storeSession(registerAccount("Ada", email, "s3cret-pass"))
        val main = openMyAccount()

        // The shown name joins the registered first name with the last name the sign-in server
        // returns.
        val texts = waitFor("the signed-in account") { visibleTexts(main.window.decorView).takeIf { "Ada Tester" in it } }
        assert(email in texts && "My details" in texts)

        main.findViewById<View>(R.id.btnLogout).performClick()

        waitFor("the signed-out state") { visibleTexts(main.window.decorView).takeIf { "Sign in or register" in it } }
        assertFalse("Ada Tester" in visibleTexts(main.window.decorView))
    }

    @Test
    fun aSignedInUserOpensMyDetailsAndSeesTheirNameAndEmail() {
        val email = "lin-${UUID.randomUUID()}@example.com"
        storeSession(registerAccount("Lin", email, "s3cret-pass"))
        val main = openMyAccount()

        waitFor("My details") { main.findViewById<View>(R.id.btnMyDetails)?.takeIf { it.isShown } }.performClick()

        waitFor("the user's details") { main.findViewById<View>(R.id.pevEmail)?.let(::visibleTexts)?.takeIf { email in it } }
        // Both parts of the user's name must be on screen together with the email.
        assertTrue(listOf("Lin", "Tester").all { it in visibleTexts(main.window.decorView) })
    }

    @Test
    fun aSignedInUserDeletesTheirAccountFromMyDetailsAndIsSignedOut() {
        val email = "max-${UUID.randomUUID()}@example.com"
        storeSession(registerAccount("Max", email, "s3cret-pass"))
        val dialog = openDeleteAccountDialog(openMyAccount())

        waitFor("the delete button") { dialog.findViewById<View>(AuthIds.btnDeleteDialogDelete)?.takeIf { it.isShown } }.performClick()

        // The controller's current activity, in case the delete changed which activity it holds.
        val main = screens.last().get()
        waitFor("the signed-out state") { visibleTexts(main.window.decorView).takeIf { "Sign in or register" in it } }
        assertFalse(dialog.isShowing)
        // Asking the sign-in server proves the account itself was deleted, not just the local
        // session.
        assertFalse("the deleted account can no longer sign in", signsIn(email, "s3cret-pass"))
    }

    @Test
    fun cancellingTheDeleteAccountDialogKeepsTheAccount() {
        val email = "kim-${UUID.randomUUID()}@example.com"
        storeSession(registerAccount("Kim", email, "s3cret-pass"))
        val main = openMyAccount()
        val dialog = openDeleteAccountDialog(main)

        waitFor("the cancel button") { dialog.findViewById<View>(AuthIds.btnDeleteDialogCancel)?.takeIf { it.isShown } }.performClick()

        waitFor("the dialog to close") { dialog.takeUnless { it.isShowing } }
        // Cancelling leaves the email on the details screen and the account able to sign in.
        assertTrue(email in visibleTexts(main.findViewById(R.id.pevEmail)) && signsIn(email, "s3cret-pass"))
    }

    private fun openDeleteAccountDialog(main: MainActivity): android.app.Dialog {
        waitFor("My details") { main.findViewById<View>(R.id.btnMyDetails)?.takeIf { it.isShown } }.performClick()
        waitFor("Delete account") { main.findViewById<View>(R.id.btnDeleteProfile)?.takeIf { it.isShown } }.performClick()
        // The latest dialog Robolectric has seen, taken only once it is showing.
        return waitFor("the delete account dialog") { ShadowDialog.getLatestDialog()?.takeIf { it.isShowing } }
    }

    @Test
    fun termsAndConditionsOpenTheirWebPageUnderItsTitle() {
        val main = openMyAccount()

        waitFor("the terms button") { main.findViewById<View>(R.id.btnTermsAndConditions)?.takeIf { it.isShown } }.performClick()

        waitFor("the terms page under its title") {
            main.findViewById<View>(R.id.viewAppBar)?.takeIf { "Terms and conditions" in visibleTexts(it) && main.findViewById<View>(R.id.wvWebContent).isShown }
        }
    }

    @Test
    fun upOnAWebPageReturnsToMyAccount() {
        val main = openMyAccount()
        waitFor("the terms button") { main.findViewById<View>(R.id.btnTermsAndConditions)?.takeIf { it.isShown } }.performClick()

        val toolbar = waitFor("the terms page") { main.findViewById<Toolbar>(R.id.tbAppBar)?.takeIf { "Terms and conditions" in visibleTexts(it) } }
        // The toolbar's Up button is its visible ImageButton child.
        waitFor("the Up button") { toolbar.children.firstOrNull { it is ImageButton && it.isShown } }.performClick()
        waitFor("My Account") { main.findViewById<View>(R.id.btnTermsAndConditions)?.takeIf { it.isShown } }
    }

    @Test
    fun feedbackOpensTheHouseRulesAndEditorialComplaintsPagesOfTheAppConfig() {
        val main = openMyAccount()

        waitFor("the feedback button") { main.findViewById<View>(R.id.btnContactUs)?.takeIf { it.isShown } }.performClick()
        waitFor("the house rules button") { main.findViewById<View>(R.id.btnFeedbackCommentingRules)?.takeIf { it.isShown } }.performClick()

        waitFor("the house rules page") { main.findViewById<View>(R.id.viewAppBar)?.takeIf { "House rules" in visibleTexts(it) } }
        // The page URL comes from the app config the content server serves.
        assertEquals("https://www.solrodor.example/house-rules", shadowOf(main.findViewById<WebView>(R.id.wvWebContent)).lastLoadedUrl)

        // Back returns to the feedback screen, where the second button is.
        main.onBackPressedDispatcher.onBackPressed()
        waitFor("the editorial complaints button") { main.findViewById<View>(R.id.btnFeedbackEditorial)?.takeIf { it.isShown } }.performClick()
        // Waits for a loaded URL as well as a shown view, so the check reads the editorial page's
        // URL.
        val page = waitFor("the editorial complaints page") { main.findViewById<WebView>(R.id.wvWebContent)?.takeIf { it.isShown && shadowOf(it).lastLoadedUrl != null } }
        assertEquals("https://www.solrodor.example/complaints", shadowOf(page).lastLoadedUrl)
    }

    @Test
    fun developerOptionsListTheRemoteConfigValuesOnceTheVersionTapsTurnDevModeOn() {
        val main = openMyAccount()
        val version = waitFor("the version button") { main.findViewById<View>(R.id.btnVersion)?.takeIf { it.isShown } }
        assertFalse(main.findViewById<View>(R.id.btnDevOptions).isShown)

        // Twenty-two taps leave dev mode off and the next one turns it on, so it takes exactly 23
        // taps.
        repeat(22) { version.performClick() }
        // Runs the main-thread work of the taps before the button's visibility is read.
        shadowOf(Looper.getMainLooper()).idle()
        assertFalse("22 taps leave dev mode off", main.findViewById<View>(R.id.btnDevOptions).isShown)
        version.performClick()

        waitFor("the developer options button") { main.findViewById<View>(R.id.btnDevOptions)?.takeIf { it.isShown } }.performClick()
        waitFor("the remote configs button") { main.findViewById<View>(R.id.fragment_developer_remote_configs)?.takeIf { it.isShown } }.performClick()
        val widget = waitFor("the remote config values") { main.findViewById<ViewGroup>(R.id.fragment_remote_config_widget)?.takeIf { it.isShown } }
        val boxes = (0 until widget.childCount).map { widget.getChildAt(it) as CheckBox }
        assertTrue(boxes.map { it.text.toString() } == listOf("Dev mode", "enable_in_feed_placements"))
        // The second box is shown unchecked and disabled.
        assertFalse(boxes[1].isChecked || boxes[1].isEnabled)
    }

    /** A tall screen, so that every row of the statistics is laid out. */
    @Test
    @Config(qualifiers = "h2000dp")
    fun dbHealthShowsTheDatabaseStatisticsAndCleanDbRecordsItsRun() {
        // The h2000dp qualifier makes the screen tall enough that every statistics row is laid
        // out.
        val main = openMyAccount()
        val version = waitFor("the version button") { main.findViewById<View>(R.id.btnVersion)?.takeIf { it.isShown } }
        // The 23 taps that the test above shows turn dev mode on.
        repeat(23) { version.performClick() }
        waitFor("the developer options button") { main.findViewById<View>(R.id.btnDevOptions)?.takeIf { it.isShown } }.performClick()
        waitFor("the DB health button") { main.findViewById<View>(R.id.fragment_developer_db_health)?.takeIf { it.isShown } }.performClick()

        // Each row shows its title and value; a section header shows its title alone.
        fun rows() = main.findViewById<ViewGroup>(R.id.fragment_db_health_recycler_view)?.takeIf { it.isShown }
            ?.let { list -> (0 until list.childCount).map { visibleTexts(list.getChildAt(it)) } }.orEmpty()
        // Rows with exactly two texts become title-to-value pairs; one-text headers are dropped.
        fun values() = rows().filter { it.size == 2 }.associate { it[0] to it[1] }
        val shown = waitFor("the statistics") { rows().takeIf { it.isNotEmpty() } }
        // A header shows as a one-element list, so it is matched as listOf(it).
        assertTrue(listOf("Clean DB", "default.realm", "bookmarks.db", "Others").all { listOf(it) in shown })
        val counts = values()
        // A fresh install has never cleaned and stores no bookmarks.
        assertTrue(counts["Last attempt"] == "Never" && counts["Last success"] == "Never" && counts["bookmarks"] == "0")
        assertTrue(listOf("NewsTopicDbo", "ArticleDbo", "ContentDbo", "orphaned articles").all { counts[it]?.toIntOrNull() != null })

        main.findViewById<View>(R.id.fragment_db_health_share).performClick()
        // The share tap starts a chooser whose inner intent carries the rows as JSON text.
        val chooser = waitFor("the email of the rows") { shadowOf(main).nextStartedActivity?.takeIf { it.action == Intent.ACTION_CHOOSER } }
        val json = chooser.getParcelableExtra(Intent.EXTRA_INTENT, Intent::class.java)!!.getStringExtra(Intent.EXTRA_TEXT)!!
        // Matches the JSON's layout, title and value on consecutive lines, with the same count the
        // screen showed.
        assertTrue("\"title\": \"ArticleDbo\",\n    \"value\": \"${counts["ArticleDbo"]}\"" in json)

        main.findViewById<View>(R.id.fragment_db_health_clean_db).performClick()
        // The attempt is recorded before the clean-up finishes.
        waitFor("the clean-up's attempt") { values().takeIf { it["Last attempt"] != "Never" } }
        // Each load scans the store: Refresh is asked again at most every two seconds.
        var asked = 0L
        val cleaned = waitFor("the clean-up's success") {
            // Clicks Refresh at most every two seconds while polling, so the scans do not stack.
            if (System.currentTimeMillis() - asked > 2_000) main.findViewById<View>(R.id.fragment_db_health_refresh).performClick().also { asked = System.currentTimeMillis() }
            values().takeIf { it["Last success"] != "Never" }
        }
        // After a successful clean no orphaned rows remain.
        assertTrue(listOf("orphaned topics", "orphaned articles", "orphaned contents").all { cleaned[it] == "0" })
    }

    @Test
    fun signingInFromMyAccountShowsTheUsersAccount() {
        val email = "grace-${UUID.randomUUID()}@example.com"
        // Registered but not stored, so My Account opens signed out.
        registerAccount("Grace", email, "right-pass")
        val main = openMyAccount()

        waitFor("Sign in or register") { main.findViewById<View>(R.id.btnLoginOrRegister)?.takeIf { it.isShown } }.performClick()
        // signInOnSheet fills and submits the sign-in sheet the tap opened.
        signInOnSheet(email, "right-pass")

        waitFor("the signed-in account") { visibleTexts(main.window.decorView).takeIf { "Grace Tester" in it && email in it } }
    }

    @Test
    fun myPrivacyShowsTheConsentForm() {
        storeSession(registerAccount("Eve", "eve-${UUID.randomUUID()}@example.com", "s3cret-pass"))
        val main = openMyAccount()

        val myPrivacy = waitFor("My privacy") { main.findViewById<View>(R.id.btnMyPrivacy)?.takeIf { it.isShown } }
        myPrivacy.performClick()

        fun consentForm() = ShadowDialog.getLatestDialog()?.takeIf { "Your privacy choices" in visibleTexts(it.window!!.decorView) }
        // The dialog is recognised by its title text.
        val form = waitFor("the consent form") { consentForm() }
        (form as AlertDialog).getButton(DialogInterface.BUTTON_POSITIVE).performClick()
        // The positive button closes the form before it is asked for again.
        waitFor("the form to close") { form.takeUnless { it.isShowing } }
        myPrivacy.performClick()
        // A different instance proves a new form was shown, not the closed one read again.
        waitFor("the consent form again") { consentForm()?.takeIf { it !== form } }
    }

    @Test
    fun myPrivacyShowsTheConsentFormOnceDarkModeHasRecreatedTheScreen() {
        storeSession(registerAccount("Dora", "dora-${UUID.randomUUID()}@example.com", "s3cret-pass"))
        val first = openMyAccount()
        waitFor("Dark mode") { first.findViewById<View>(R.id.btnDarkMode)?.takeIf { it.isShown } }.performClick()
        // The theme choice dialog is an AppCompat AlertDialog.
        val picker = waitFor("the theme picker") { ShadowDialog.getLatestDialog() as? androidx.appcompat.app.AlertDialog }
        // Choosing the item at position 1 recreates the activity, which the next wait relies on.
        shadowOf(picker.listView).performItemClick(1)

        // The controller keeps its place in screens while recreation gives it a new activity, so
        // the new screen is compared by identity with the first.
        val main = waitFor("the recreated screen") { screens.last().get().takeIf { it !== first } }
        waitFor("My privacy") { main.findViewById<View>(R.id.btnMyPrivacy)?.takeIf { it.isShown } }.performClick()

        waitFor("the consent form") { ShadowDialog.getLatestDialog()?.takeIf { "Your privacy choices" in visibleTexts(it.window!!.decorView) } }
    }

    @Test
    fun anUnverifiedUsersMoreInfoShowsWhereTheVerificationEmailWent() {
        val email = "ivy-${UUID.randomUUID()}@example.com"
        storeUnverifiedSession(registerAccount("Ivy", email, "s3cret-pass"))
        val main = openMyAccount()

        waitFor("More info") { main.findViewById<View>(R.id.btnSsoMoreInfo)?.takeIf { it.isShown } }.performClick()

        waitFor("the account created screen") {
            // The account created screen names the address the verification email went to.
            ShadowDialog.getLatestDialog()?.takeIf { sheet -> visibleTexts(sheet.window!!.decorView).any { it.endsWith(" $email") } }
        }
    }

    @Test
    fun anUnverifiedUserWhoHasVerifiedSignsInByEmailAndSeesTheAccount() {
        val email = "uma-${UUID.randomUUID()}@example.com"
        storeUnverifiedSession(registerAccount("Uma", email, "right-pass"))
        val main = openMyAccount()

        waitFor("I have verified my email") { main.findViewById<View>(R.id.btnAlreadyVerified)?.takeIf { it.isShown } }.performClick()
        val sheet = waitFor("the sign-in sheet") { ShadowDialog.getLatestDialog()?.takeIf { it.isShowing } }
        // The sheet opens on the email form, which must be shown before its fields are filled.
        waitFor("the email form") { sheet.findViewById<TextInputLayout>(AuthIds.evEmail)?.takeIf { it.isShown } }.editText!!.setText(email)
        sheet.findViewById<TextInputLayout>(AuthIds.evPassword).editText!!.setText("right-pass")
        sheet.findViewById<View>(AuthIds.btnSignIn).performClick()

        // Signing in again makes the account verified, so the details button appears.
        waitFor("the verified account") { visibleTexts(main.window.decorView).takeIf { "Uma Tester" in it && "My details" in it } }
    }

    @Test
    fun switchingNotificationsOnWithoutThePermissionAsksForIt() {
        storeSession(registerAccount("Noa", "noa-${UUID.randomUUID()}@example.com", "s3cret-pass"))
        val main = openMyAccount()
        val switch = waitFor("the notifications switch") { main.findViewById<View>(R.id.switchNotifications)?.takeIf { it.isShown } }
        // The first launch asks once itself; the switch then takes only a pressed change, as a touch makes it.
        val firstLaunch = waitFor("the first launch's request") { shadowOf(main).lastRequestedPermission }

        // Marking the switch pressed makes the click count as a touch, which the switch requires
        // before it requests the permission.
        switch.isPressed = true
        switch.performClick()

        // Compared by identity with the first launch's request, so only a new request ends the
        // wait.
        val asked = waitFor("the permission request") { shadowOf(main).lastRequestedPermission?.takeIf { it !== firstLaunch } }
        assertEquals(listOf(Manifest.permission.POST_NOTIFICATIONS), asked.requestedPermissions.toList())
    }

    /** A session whose email is not verified yet, as a sign-in before the verification leaves it: My Account awaits verification. */
    private fun storeUnverifiedSession(login: LoginData) {
        storeSession(login)
        // Stores the profile's user info again with authenticated false, leaving My Account
        // waiting for verification.
        UserSessionStore(app).saveUserInfo(ProfileUserInfoMapper.fromProfile(login.profile, "news").copy(authenticated = false))
    }

    private fun openMyAccount(): MainActivity {
        // The controller is recorded so stopServers destroys it and later code can reach the
        // current activity.
        val main = testscreens.launchMain().also { screens += it }.get()
        // Selecting the My Account tab starts its flow once the bottom navigation exists.
        waitFor("the bottom navigation") { main.findViewById<BottomNavigationView>(MainR.id.bnvMain) }.selectedItemId = NavActionIds.myAccountFlow
        return main
    }
}
