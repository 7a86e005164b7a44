/*
 * Collects an e-mail and password and passes them to LoginEmailPresenter, which drives this screen
 * back through the LoginEmailPresenter.View callbacks implemented at the bottom. onCreate builds
 * the presenter, binds the views and listeners, and only then reads optional login parameters, so
 * presenter.prefill can reach bound views. A login is submitted from the login button or from the
 * keyboard action on the password field. Both field texts and whether the loading overlay was
 * visible are saved to the state bundle and restored, and the overlay is hidden when state is
 * saved and on finish, so it does not outlive this instance.
 */
package com.jaltevio.sso.data.email

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.View
import android.view.inputmethod.EditorInfo
import android.widget.Button
import android.widget.TextView
import androidx.appcompat.widget.Toolbar
import analytics.SsoAnalytics
import client.SsoClientProvider
import com.google.android.material.textfield.TextInputLayout
import com.jaltevio.sso.data.email.forgotpassword.JaltevioForgotPasswordActivity
import com.jaltevio.sso.ui.SocialButton
import common.SsoError
import common.ToolbarStyler
import display.ErrorDisplay
import display.SsoLoadingView
import javax.inject.Inject
import sso.R
import sso.SsoRepository

class LoginEmailActivity : BaseSsoActivity(), LoginEmailPresenter.View {

    private lateinit var presenter: LoginEmailPresenter
    private lateinit var forgotButton: Button
    private lateinit var loginButton: SocialButton
    private lateinit var emailInput: TextInputLayout
    private lateinit var passwordInput: TextInputLayout
    private lateinit var rootView: View
    private lateinit var toolbar: Toolbar
    private lateinit var redirectFromLinkingMessage: TextView
    /**
     * Kotlin lateinit fields. They must be filled before initPresenter reads them in onCreate, or
     * the read throws UninitializedPropertyAccessException.
     */
    @Inject lateinit var ssoRepository: SsoRepository
    @Inject lateinit var ssoAnalytics: SsoAnalytics

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.jaltevio_sso_activity_login_email)
        initPresenter()
        bindViews()
        ToolbarStyler.style(toolbar)
        setupListeners()
        readLoginParams()
    }

    private fun initPresenter() {
        presenter = LoginEmailPresenter(
            this,
            ssoRepository,
            ssoAnalytics,
            { SsoClientProvider.get(this) }
        )
    }

    private fun bindViews() {
        rootView = findViewById(R.id.ll_trinity_mirror_login_email_root)
        forgotButton = findViewById(R.id.bt_trinity_mirror_login_email_forgot)
        loginButton = findViewById(R.id.bt_trinity_mirror_login_email_login)
        emailInput = findViewById(R.id.ev_trinity_mirror_login_email)
        passwordInput = findViewById(R.id.ev_trinity_mirror_login_password)
        toolbar = findViewById(R.id.bar_trinity_mirror_login_email_toolbar)
        redirectFromLinkingMessage = findViewById(R.id.tv_trinity_mirror_redirect_from_linking)
    }

    private fun setupListeners() {
        loginButton.setOnClickListener { submitLogin() }
        forgotButton.setOnClickListener { openForgotPassword() }
        toolbar.setNavigationOnClickListener { closeScreen() }

        // Only the password field gets this listener (see setEditorActionListener).
        setEditorActionListener { _, actionId, _ -> handleEditorAction(actionId) }
    }

    private fun readLoginParams() {
        // The parcelable is read under "extra_login_params". If it is absent, nothing is prefilled
        // and both fields start empty.
        intent.getParcelableExtra<LoginParams>("extra_login_params")?.let {
            presenter.prefill(it)
        }
    }

    override fun onRestoreInstanceState(savedInstanceState: Bundle) {
        super.onRestoreInstanceState(savedInstanceState)
        restoreEmail(savedInstanceState)
        restorePassword(savedInstanceState)
        restoreLoadingState(savedInstanceState)
    }

    override fun onSaveInstanceState(outState: Bundle) {
        // The keys "extra_email" and "extra_password" must match the ones read in restoreEmail and
        // restorePassword.
        outState.putCharSequence(
            "extra_email",
            getEmailText()
        )
        outState.putCharSequence(
            "extra_password",
            getPasswordText()
        )
        // Runs before super so the overlay flag is in outState and the overlay is already hidden
        // when the framework saves the rest.
        saveLoadingState(outState)
        super.onSaveInstanceState(outState)
    }

    private fun getEmailText() = emailInput.readText()

    private fun getPasswordText() = passwordInput.readText()

    private fun openForgotPassword() {
        JaltevioForgotPasswordActivity.start(this, getEmailText().toString())
    }

    private fun submitLogin() {
        presenter.login(getEmailText().toString(), getPasswordText().toString())
    }

    private fun handleEditorAction(actionId: Int) = when (actionId) {
        // IME_NULL is the actionId reported for an Enter key, and IME_ACTION_DONE is the one set
        // on the password field. Returning true consumes the event, while false leaves other
        // actions to default handling.
        EditorInfo.IME_NULL, EditorInfo.IME_ACTION_DONE -> {
            submitLogin()
            true
        }
        else -> false
    }

    private fun closeScreen() {
        finish()
    }

    private fun TextInputLayout.readText(): CharSequence =
        editText?.text ?: ""

    private fun restoreEmail(savedInstanceState: Bundle) {
        // A missing key gives null, which leaves the field empty.
        emailInput.setText(savedInstanceState.getCharSequence("extra_email"))
    }

    private fun TextInputLayout.setText(text: CharSequence?) {
        editText?.setText(text)
    }

    private fun restorePassword(savedInstanceState: Bundle) {
        passwordInput.setText(savedInstanceState.getCharSequence("extra_password"))
    }

    private fun restoreLoadingState(savedInstanceState: Bundle) {
        // Defaults to false, so a bundle saved while idle does not reopen the overlay.
        if (savedInstanceState.getBoolean("SsoLoadingView", false)) {
            showLoading()
        }
    }

    private fun saveLoadingState(outState: Bundle) {
        // Example: the screen rotates mid-login. The overlay is hidden here and the flag is stored
        // as true, then restoreLoadingState in the new instance calls showLoading again.
        if (SsoLoadingView.isShowing()) {
            SsoLoadingView.hide()
            outState.putBoolean("SsoLoadingView", true)
        }
    }

    private fun setEditorActionListener(listener: TextView.OnEditorActionListener) {
        passwordInput.editText?.apply {
            // Forces the Done action so the keyboard key reports IME_ACTION_DONE, which
            // handleEditorAction accepts.
            imeOptions = EditorInfo.IME_ACTION_DONE
            setOnEditorActionListener(listener)
        }
    }

    companion object Launcher {
        fun startForResult(activity: Activity) {
            val intent = Intent(activity, LoginEmailActivity::class.java)
            // Request code 1. The caller receives RESULT_OK from onLoginSuccess.
            activity.startActivityForResult(intent, 1)
        }

        fun startClearTask(context: Context) {
            val intent = Intent(context, LoginEmailActivity::class.java)
            // NEW_TASK is needed when context is not an Activity.
            intent.flags = Intent.FLAG_ACTIVITY_NEW_TASK
            context.startActivity(intent)
        }
    }

    override fun finish() {
        // Hides an overlay left by a login still in progress so it does not stay on screen after
        // this activity closes.
        if (SsoLoadingView.isShowing()) {
            SsoLoadingView.hide()
        }
        super.finish()
    }

    override fun setEmail(email: String) {
        emailInput.setText(email)
        // The e-mail is already filled, so focus moves to the password field.
        passwordInput.requestFocus()
    }

    override fun showLoading() {
        SsoLoadingView.show(this, R.string.trinity_mirror_login)
    }

    override fun hideLoading() {
        SsoLoadingView.hide()
    }

    override fun showError(error: SsoError) {
        ErrorDisplay.show(error, rootView, this)
    }

    override fun onLoginSuccess() {
        // RESULT_OK reaches a caller that used startForResult. With startClearTask, no caller
        // receives it.
        setResult(Activity.RESULT_OK)
        finish()
    }

    override fun showRedirectMessage() {
        redirectFromLinkingMessage.visibility = View.VISIBLE
    }
}
