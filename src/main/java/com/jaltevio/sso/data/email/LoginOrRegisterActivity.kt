/*
 * Shows the entry screen where a user picks email login, email registration or a social provider,
 * and passes on the outcome of each choice. onCreate inflates the layout, fills the note, wires
 * the buttons and toolbar, then builds a LoginPresenter that takes this activity as its LoginView
 * and drives it through the overridden callbacks such as addSocialButton, showLoading and
 * onAccountCreated. Social buttons share one click listener and carry their SocialNetwork in the
 * view tag, which is how a click is routed back to the presenter. Activity results and back
 * presses reach the presenter after the framework handles them, and a visible loading overlay is
 * carried across recreation through the saved state bundle.
 */
package com.jaltevio.sso.data.email

import analytics.SsoAnalytics
import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.widget.Button
import android.widget.LinearLayout
import android.widget.TextView
import androidx.appcompat.widget.Toolbar
import androidx.core.content.res.ResourcesCompat
import com.google.android.material.button.MaterialButton
import common.SsoError
import common.ToolbarStyler
import disposable.CompositeDisposable
import display.ErrorDisplay
import display.SsoLoadingView
import javax.inject.Inject
import model.SocialNetwork
import model.SsoDependencies
import model.UserInfo
import result.ErrorMapper
import result.SsoResult
import scheduler.SchedulerProvider
import sso.LoginRadiusConfig
import sso.R
import sso.SsoRepository

internal class LoginOrRegisterActivity : BaseSsoLoginActivity(), LoginPresenter.LoginView {

    @Inject lateinit var ssoAnalytics: SsoAnalytics
    @Inject lateinit var ssoRepository: SsoRepository
    @Inject lateinit var loginRadius: LoginRadiusConfig
    @Inject lateinit var errorMapper: ErrorMapper
    @Inject lateinit var schedulerProvider: SchedulerProvider

    /**
     * Disposed in onDestroy, just before the presenter is told to release its own work.
     */
    private val disposables = CompositeDisposable()

    /**
     * Assigned in onCreate by createPresenter, so any callback that reaches it before then would
     * fail on the uninitialized lateinit.
     */
    private lateinit var presenter: LoginPresenter

    /**
     * These lazy lookups are resolved on first access and then cached, so they must only be read
     * after setContentView has run in onCreate.
     */
    private val toolbar by lazy {
        findViewById<Toolbar>(R.id.bar_trinity_mirror_login_or_register_toolbar)
    }

    private val registerButton by lazy {
        findViewById<Button>(R.id.trinity_mirror_login_or_register_register_button)
    }
    private val loginButton by lazy {
        findViewById<Button>(R.id.trinity_mirror_login_or_register_login_button)
    }
    private val socialProvidersContainer by lazy {
        findViewById<LinearLayout>(R.id.trinity_mirror_login_or_register_social_providers)
    }
    private val noteView by lazy {
        findViewById<TextView>(R.id.trinity_mirror_login_or_register_note)
    }

    /**
     * One listener serves every social button, and the clicked view's tag tells it which network
     * was chosen.
     */
    private val socialClickListener = View.OnClickListener { onSocialButtonClick(it) }

    companion object Starter {

        fun start(context: Context) {
            val i = Intent(context, LoginOrRegisterActivity::class.java)
            // Needed so the activity can be started from a non-Activity context such as an
            // application context.
            i.flags = Intent.FLAG_ACTIVITY_NEW_TASK
            context.startActivity(i)
        }
    }

    override fun addSocialButton(socialNetwork: SocialNetwork) {
        // The container is passed only to supply layout params. With attachToRoot false the view
        // is added explicitly below, and the layout's root must be a MaterialButton for the cast
        // to succeed.
        val view = LayoutInflater.from(this).inflate(
            R.layout.jaltevio_sso_button_social_def,
            socialProvidersContainer,
            false
        )
        val button = view as MaterialButton

        button.text = socialNetwork.title
        button.setTextColor(
            ResourcesCompat.getColor(
                button.resources,
                socialNetwork.textColor,
                theme
            )
        )
        button.setIconResource(socialNetwork.iconRes)

        // An iconTintRes of -1 skips the tint call, so the icon keeps whatever tint the inflated
        // layout gives it.
        if (socialNetwork.iconTintRes != -1) {
            button.setIconTintResource(socialNetwork.iconTintRes)
        }
        button.setBackgroundColor(
            ResourcesCompat.getColor(
                button.resources,
                socialNetwork.backgroundColor,
                theme
            )
        )
        // onSocialButtonClick casts this tag back to SocialNetwork, so every button in the
        // container must carry one.
        button.tag = socialNetwork
        button.setOnClickListener(socialClickListener)
        socialProvidersContainer.addView(button)
    }

    override fun hideSocialGroup() {
        findViewById<View>(R.id.trinity_mirror_login_or_register_login_social_group).visibility = View.GONE
    }

    override fun showSsoError(ssoError: SsoError) {
        ErrorDisplay.show(ssoError, socialProvidersContainer, this)
    }

    override fun hideLoading() {
        SsoLoadingView.hide()
    }

    override fun showLoading() {
        SsoLoadingView.show(this, R.string.trinity_mirror_login)
    }

    override fun autoClickGoogleIfRequested() {
        // With no extras there is nothing to read, so it returns early. With extras but no key,
        // the default of false leaves the screen untouched.
        if (intent.extras == null) return
        val autoClickGoogle = intent.extras!!.getBoolean("GoogleSignIn", false)
        if (autoClickGoogle) {
            val array = ArrayList<View>()
            // Matches views whose text contains "GOOGLE", ignoring case, and only finds buttons
            // that addSocialButton has already added. If there is no match, nothing is clicked.
            socialProvidersContainer.findViewsWithText(
                array,
                "GOOGLE",
                View.FIND_VIEWS_WITH_TEXT
            )
            array.getOrNull(0)?.performClick()
        }
    }

    override fun onSsoResultSuccess(ssoResult: SsoResult<UserInfo>) {
        // The result itself is not read here; success just closes the screen.
        finish()
    }

    override fun onAccountCreated(email: String) {
        AccountCreatedActivity.start(this, email)
        finish()
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        presenter.onActivityResult(requestCode, resultCode, data)
    }

    override fun onBackPressed() {
        super.onBackPressed()
        presenter.onBackPressed()
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.jaltevio_sso_activity_login_or_register)
        setNoteText()
        setupClickListeners()
        ToolbarStyler.apply(toolbar)
        createPresenter()
    }

    override fun onDestroy() {
        super.onDestroy()
        // Disposal comes before presenter.onDestroy, and the presenter is still reachable here
        // because onCreate always assigns it.
        disposables.dispose()
        presenter.onDestroy()
    }

    override fun onRestoreInstanceState(savedInstanceState: Bundle) {
        super.onRestoreInstanceState(savedInstanceState)
        restoreLoadingState(savedInstanceState)
    }

    override fun onSaveInstanceState(outState: Bundle) {
        // The flag is written before super so it is in the bundle the framework saves.
        saveLoadingState(outState)
        super.onSaveInstanceState(outState)
    }

    private fun setNoteText() {
        val template = getString(R.string.trinity_mirror_login_or_register_note)
        // The note template's placeholder is filled with the app name.
        noteView.text = String.format(template, getString(R.string.app_name))
    }

    private fun setupClickListeners() {
        // Function references fit View.OnClickListener. The view argument is ignored.
        loginButton.setOnClickListener(::openLoginEmail)
        registerButton.setOnClickListener(::openRegisterEmail)
        toolbar.setNavigationOnClickListener(::closeScreen)
    }

    /**
     * Started for a result, which comes back through onActivityResult to the presenter.
     * Registration below uses a plain start.
     */
    private fun openLoginEmail(view: View) = LoginEmailActivity.startForResult(this)

    private fun openRegisterEmail(view: View) = RegisterEmailActivity.start(this)

    private fun closeScreen(view: View) = finish()

    private fun createPresenter() {
        // The trailing lambda hands the presenter a way to fetch SsoDependencies when it needs
        // them, rather than an instance built here.
        presenter = LoginPresenter(
            loginView = this,
            ssoRepository = ssoRepository,
            loginRadius = loginRadius,
            ssoAnalytics = ssoAnalytics,
            errorMapper = errorMapper,
            schedulerProvider = schedulerProvider
        ) { SsoDependencies.getInstance(this) }
    }

    private fun restoreLoadingState(savedInstanceState: Bundle) {
        val isLoading = savedInstanceState.getBoolean("SsoLoadingView", false)
        if (isLoading) showLoading()
    }

    private fun saveLoadingState(outState: Bundle) {
        // The overlay is hidden and the flag stored, so restoreLoadingState shows it again on the
        // recreated activity. When no overlay is showing, no key is written and the restore
        // defaults to false.
        if (SsoLoadingView.isShowing()) {
            SsoLoadingView.hide()
            outState.putBoolean("SsoLoadingView", true)
        }
    }

    private fun onSocialButtonClick(v: View) {
        presenter.onSocialClick(v.tag as SocialNetwork)
    }

}
