/*
 * Profile screen that loads the user's info from the repository and shows it in ProfileEntry rows,
 * a MyProfileAccountsView of linked providers and an avatar. onCreate must set the content view
 * before setupViews, since every view field is a lazy findViewById that needs the inflated layout.
 * Results reach handleUserInfo, which binds the rows on success or writes an error into the
 * first-name row, while throwables go to the error reporter. The toolbar, the Email us button and
 * the password row's reset button lead to back navigation, a prefilled mail chooser and the
 * forgot-password screen.
 */
package com.jaltevio.sso.profile

import android.content.Context
import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.util.TypedValue
import android.view.Gravity
import android.widget.Button
import android.widget.ImageView
import androidx.appcompat.widget.AppCompatImageView
import androidx.appcompat.widget.Toolbar
import androidx.coordinatorlayout.widget.CoordinatorLayout
import androidx.core.widget.NestedScrollView
import com.google.android.material.elevation.ElevationOverlayProvider
import com.jaltevio.sso.data.email.forgotpassword.JaltevioForgotPasswordActivity
import sso.R
import sso.Settings
import sso.SsoRepository
import logging.Logger
import result.SsoResult
import io.reactivex.c0_2
import java.util.Locale
import javax.inject.Inject
import model.UserInfo
import common.ImageLoader
import common.SsoError
import common.ToolbarStyler
import disposables.Disposable
import reporting.ErrorReporter

internal class ProfileActivity : BaseActivity() {

    /**
     * Each view is resolved on first use, which must come after setContentView, because before
     * that the window holds none of these ids.
     */
    private val toolbar: Toolbar by lazy { findViewById<Toolbar>(R.id.trinity_mirror_profile_toolbar) }
    private val nestedScrollView: NestedScrollView by lazy { findViewById<NestedScrollView>(R.id.trinity_mirror_profile_nested_scroll_view) }
    private val avatarContainer: CoordinatorLayout by lazy { findViewById<CoordinatorLayout>(R.id.trinity_mirror_profile_avatar_container) }
    private val avatar: ImageView by lazy { findViewById<ImageView>(R.id.trinity_mirror_profile_avatar) }
    private val accounts: MyProfileAccountsView by lazy { findViewById<MyProfileAccountsView>(R.id.trinity_mirror_profile_accounts) }
    private val username: ProfileEntry by lazy { findViewById<ProfileEntry>(R.id.trinity_mirror_profile_username) }
    private val firstName: ProfileEntry by lazy { findViewById<ProfileEntry>(R.id.trinity_mirror_profile_first_name) }
    private val lastName: ProfileEntry by lazy { findViewById<ProfileEntry>(R.id.trinity_mirror_profile_last_name) }
    private val email: ProfileEntry by lazy { findViewById<ProfileEntry>(R.id.trinity_mirror_profile_email) }
    private val password: ProfileEntry by lazy { findViewById<ProfileEntry>(R.id.trinity_mirror_profile_password) }
    private val buttonEmailUs: Button by lazy { findViewById<Button>(R.id.trinity_mirror_profile_button_email_us) }

    /**
     * Each read calls ssoRepository.userInfo() again instead of caching the result, and it needs
     * ssoRepository to be injected first or the lateinit access throws.
     */
    val userInfoObservable: c0_2<SsoResult<UserInfo>> get() {
        return ssoRepository.userInfo()
    }

    @Inject
    lateinit var ssoRepository: SsoRepository

    @Inject
    lateinit var settings: Settings

    @Inject
    lateinit var imageLoader: ImageLoader

    private var disposable: Disposable? = null

    companion object {
        fun launch(context: Context) {
            Intent(context, ProfileActivity::class.java)
                .let { launcherIntent ->
                    context.startActivity(launcherIntent)
                }
        }
    }


    /**
     * True only when the scroll view has both a start and an end margin above zero; the cast
     * requires its parent to be a CoordinatorLayout.
     */
    private fun hasStartAndEndMargins(): Boolean {
        return (nestedScrollView.layoutParams as CoordinatorLayout.LayoutParams)
            .let { layoutParams ->
                layoutParams.marginStart > 0 && layoutParams.marginEnd > 0
            }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        setContentView(R.layout.jaltevio_sso_activity_profile)
        setupViews()

        // The lambdas send result values to handleUserInfo and throwables to reportError; the
        // returned Disposable is kept so that onDestroy can release it.
        disposable = userInfoObservable
            .G({ handleUserInfo(it) }, { reportError(it) })
    }

    override fun onDestroy() {
        // The safe call covers the case where onCreate never reached the assignment.
        disposable?.dispose()
        super.onDestroy()
    }

    private fun setupToolbar() {
        toolbar.title = ""
        setSupportActionBar(toolbar)
        supportActionBar!!.setDisplayHomeAsUpEnabled(true)

        ToolbarStyler.applyStyle(toolbar)
    }

    private fun applyToolbarElevation() {
        if (!hasStartAndEndMargins()) {
            return
        }

        // Runs only for the side-margin layout. A dark theme shows the 8dp elevation through the
        // overlay provider's tinted surface colour, while a light theme uses the theme surface
        // colour plus a real 8dp elevation shadow.
        if (ToolbarStyler.isDarkTheme(this)) {
            val elevation = dpToPx(8F)
            val elevationOverlayProvider = ElevationOverlayProvider(this)
            val elevatedDialogBackgroundColor = elevationOverlayProvider.compositeOverlayWithThemeSurfaceColorIfNeeded(elevation)
            nestedScrollView.setBackgroundColor(elevatedDialogBackgroundColor)
        } else {
            nestedScrollView.setBackgroundColor( ToolbarStyler.resolveColor(this, R.attr.colorSurface))
            nestedScrollView.elevation = dpToPx(8F)
        }
    }

    private fun setupViews() {
        setupToolbar()
        applyToolbarElevation()
        setupListeners()
    }

    private fun handleUserInfo(result: SsoResult<UserInfo>) {
        // A successful result must carry a value and a failed one an error, since both are read
        // with !!.
        if (result.isSuccess) {
            bindUserInfo(result.requireValue()!!)
        } else {
            showLoadError(result.requireError()!!)
        }
    }

    private fun reportError(e: Throwable) {
        ErrorReporter.report(e)
    }

    private fun showLoadError(error: SsoError) {
        Logger.error("onError: ${error.message}")
        // The failure text goes into the first-name row as its value; the other rows stay as the
        // layout left them.
        firstName.bindTextOnly("Could not load user info.", "Unexpected error")
    }

    private fun bindUserInfo(userInfo: UserInfo) {
        username.bind(
            R.drawable.ic_profile_field_account,
            userInfo.username,
            "User Name"
        )

        firstName.bindTextOnly(
            userInfo.firstName,
            "First Name"
        )

        lastName.bindTextOnly(
            userInfo.lastName,
            "Last Name"
        )

        email.bind(
            R.drawable.ic_profile_field_mail,
            userInfo.email,
            "E-Mail"
        )

        // The password row shows the word Password as its value, and its description is swapped
        // for the reset button.
        password.bindWithButton(
            R.drawable.ic_profile_field_password,
            "Password"
        )

        accounts.setAccounts(userInfo.providers)

        loadAvatar(userInfo.avatarUrl)
    }

    private fun loadAvatar(avatarUrl: String?) {
        // With a null or empty URL, the layout's avatar view is swapped for a generated default
        // one; otherwise the loader fills the existing avatar view.
        if (avatarUrl.isNullOrEmpty()) {
            val layoutParams = createAvatarLayoutParams()
            val view = createDefaultAvatarView().apply {
                setImageResource(R.drawable.ic_profile_default_avatar)
            }
            replaceAvatarView(view, layoutParams)
        } else {
            imageLoader.load(avatarUrl, -1, avatar)
        }
    }

    private fun replaceAvatarView(view: ImageView, layoutParams: CoordinatorLayout.LayoutParams) {
        with(avatarContainer) {
            removeView(avatar)
            // Index 0 places the new view first among the container's children, so later children
            // draw over it. The accounts row is then anchored to the new view's id at its bottom
            // centre.
            addView(view, 0, layoutParams)

            (accounts.layoutParams as CoordinatorLayout.LayoutParams).apply {
                anchorId = R.id.trinity_mirror_profile_default_avatar
                anchorGravity = Gravity.CENTER_HORIZONTAL or Gravity.BOTTOM
            }
        }
    }

    /**
     * Converts density-independent pixels using the screen's metrics; for example, 8dp at a
     * density of 2.0 gives 16px.
     */
    private fun dpToPx(dp: Float) = TypedValue.applyDimension(
        TypedValue.COMPLEX_UNIT_DIP,
        dp,
        resources.displayMetrics
    )

    private fun openForgotPassword() {
        // Passes whatever text the email row currently shows, so before binding this is whatever
        // the row's layout holds.
        val email = email.getValue().toString()
        JaltevioForgotPasswordActivity.launch(this, email)
    }

    private fun launchEmailChooser() {
        val chooserTitle = getString(R.string.trinity_mirror_profile_email_chooser_title)
        val recipient = getString(R.string.trinity_mirror_profile_email_mailto)
        val subject = getString(R.string.trinity_mirror_profile_email_subject)
        val emailBody = buildEmailBody()
        // ACTION_SENDTO with a mailto URI limits the handlers to email apps, and the chooser asks
        // the user which one to open.
        val uri = Uri.parse("mailto:$recipient")

        val emailIntent = Intent(Intent.ACTION_SENDTO, uri).apply {
            putExtra(Intent.EXTRA_SUBJECT, subject)
            putExtra(Intent.EXTRA_TEXT, emailBody)
        }

        startActivity(Intent.createChooser(emailIntent, chooserTitle))
    }

    private fun buildEmailBody(): String {
        val line1 = getString(R.string.trinity_mirror_profile_email_body_line_1)
        // The second line is a format string filled with the four values currently shown in the
        // username, first-name, last-name and email rows.
        val line2 = getString(
            R.string.trinity_mirror_profile_email_body_line_2,
            username.getValue(),
            firstName.getValue(),
            lastName.getValue(),
            email.getValue()
        )
        val line3 = getString(R.string.trinity_mirror_profile_email_body_line_3)

        // Joins the three lines with a blank line between each; the format has only %s
        // placeholders, so the locale does not change the output.
        return String.format(
            Locale.UK,
            "%s\n\n%s\n\n%s",
            line1,
            line2,
            line3
        )
    }

    private fun createDefaultAvatarView(): ImageView {
        return AppCompatImageView(this).apply {
            // This fixed id is what replaceAvatarView anchors the accounts row to.
            id = R.id.trinity_mirror_profile_default_avatar
            fitsSystemWindows = true
        }
    }

    private fun createAvatarLayoutParams(): CoordinatorLayout.LayoutParams {
        val size = resources.getDimensionPixelSize(R.dimen.trinity_mirror_profile_default_avatar_size)
        return CoordinatorLayout.LayoutParams(size, size).apply {
            gravity = Gravity.CENTER_HORIZONTAL or Gravity.CENTER_VERTICAL
        }
    }

    private fun setupListeners() {
        toolbar.setNavigationOnClickListener { onBackPressed() }
        buttonEmailUs.setOnClickListener { launchEmailChooser() }
        password.setOnResetClickListener { openForgotPassword() }
    }

}
