/*
 * Lets the user enter an email and request a password reset through ForgotPasswordPresenter,
 * acting as its view. The field can be prefilled from the launching intent's "extra_email" extra.
 * Its text is saved and restored under the same key across recreation, together with whether the
 * loading view was showing. On success the success screen opens and this activity finishes. On
 * failure the error screen opens on top while this form stays underneath.
 */
package com.jaltevio.sso.data.email.forgotpassword

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.view.View
import androidx.appcompat.widget.Toolbar
import com.google.android.material.textfield.TextInputLayout
import com.jaltevio.sso.ui.SocialButton
import core.R
import core.SsoRepository
import analytics.SsoAnalytics
import display.ErrorDisplay
import display.SsoLoadingView
import common.SsoError
import common.ToolbarStyler
import javax.inject.Inject

class JaltevioForgotPasswordActivity: ForgotPasswordBaseActivity(), ForgotPasswordPresenter.ForgotPasswordView {

	private lateinit var sendButton: SocialButton
	private lateinit var toolbar: Toolbar
	private lateinit var rootView: View
	private lateinit var emailInput: TextInputLayout

	private lateinit var presenter: ForgotPasswordPresenter

	@Inject
	lateinit var ssoRepository: SsoRepository

	@Inject
	lateinit var ssoAnalytics: SsoAnalytics

	companion object Launcher {

		fun start(activity: Activity, email: String?) {
			val intent = Intent(activity, JaltevioForgotPasswordActivity::class.java)
			intent.putExtra("extra_email", email)
			activity.startActivity(intent)
		}

	}

	private fun bindViews() {
		rootView = findViewById(R.id.ll_trinity_mirror_login_email_root)
		sendButton = findViewById(R.id.bt_trinity_mirror_forget_reset)
		emailInput = findViewById(R.id.ev_trinity_mirror_forgot_email)
		toolbar = findViewById(R.id.bar_trinity_mirror_login_email_toolbar)
	}

	/**
	 * Returns an empty sequence when the layout holds no EditText, so onSaveInstanceState always
	 * has a value to store.
	 */
	private fun readText(textInput: TextInputLayout): CharSequence {
		if(null == textInput.editText) {
			return ""
		}
		return textInput.editText!!.text
	}

	private fun getEmailText(): CharSequence = readText(emailInput)

	private fun setupListeners() {
		// The field's text is converted to a String when the button is pressed, so the presenter
		// gets a snapshot of the text at that moment.
		sendButton.setOnClickListener { presenter.sendResetEmail(emailInput.editText!!.text.toString()) }
		toolbar.setNavigationOnClickListener { finish() }
	}

	/**
	 * This depends on bindViews having run, because it writes into emailInput.
	 */
	private fun readIntentExtras() {
		intent?.apply {
			restoreEmailField(intent.extras)
		} ?: return
	}

	private fun createPresenter() {
		presenter = ForgotPasswordPresenter(this, ssoRepository, ssoAnalytics)
	}

	/**
	 * Reads the key as a CharSequence, which is null if the key is missing, and writes it only
	 * when the layout holds an EditText.
	 */
	private fun restoreEmail(savedInstanceState: Bundle?, key: String, text: TextInputLayout) {
		val value = savedInstanceState!!.getCharSequence(key)
		if(null != text.editText) {
			text.editText!!.setText(value)
		}
	}

	private fun restoreEmailField(savedInstanceState: Bundle?) {
		restoreEmail(savedInstanceState, "extra_email", emailInput)
	}

	private fun restoreLoadingState(savedInstanceState: Bundle) {
		if(savedInstanceState.getBoolean("SsoLoadingView", false)) {
			showLoading()
		}
	}

	/**
	 * The order matters: views must be bound before readIntentExtras fills emailInput and before
	 * setupListeners attaches handlers to them.
	 */
	override fun onCreate(savedInstanceState: Bundle?) {
		super.onCreate(savedInstanceState)
		setContentView(R.layout.jaltevio_sso_activity_forgot_password)
		createPresenter()
		bindViews()
		ToolbarStyler.style(toolbar)
		setupListeners()
		readIntentExtras()
	}

	/**
	 * Android calls this after onStart, which comes after onCreate, so the text saved here
	 * overwrites the prefill taken from the intent.
	 */
	override fun onRestoreInstanceState(savedInstanceState: Bundle) {
		super.onRestoreInstanceState(savedInstanceState)
		restoreEmailField(savedInstanceState)
		restoreLoadingState(savedInstanceState)
	}

	override fun onSaveInstanceState(outState: Bundle) {
		outState.putCharSequence("extra_email", getEmailText())
		saveLoadingState(outState)
		super.onSaveInstanceState(outState)
	}

	// Hides the loading view and records that it was showing, so it can be shown again on restore
	private fun saveLoadingState(outState: Bundle) {
		if(SsoLoadingView.isLoading()) {
			SsoLoadingView.hide()
			outState.putBoolean("SsoLoadingView", true)
		}
	}

	/**
	 * This activity finishes so that leaving the success screen does not return to the form.
	 */
	override fun onSuccess() {
		JaltevioForgotPasswordSuccessActivity.start(this)
		finish()
	}

	/**
	 * The form is left open beneath the error screen, so dismissing the error returns to it.
	 */
	override fun onFailure() {
		JaltevioForgotPasswordErrorActivity.start(this)
	}

	override fun showError(error: SsoError) {
		ErrorDisplay.show(error, rootView, this)
	}

	override fun showLoading() {
		SsoLoadingView.show(this, R.string.trinity_mirror_send)
	}

	override fun hideLoading() {
		SsoLoadingView.hide()
	}

	override fun finish() {
		if(SsoLoadingView.isLoading()) {
			SsoLoadingView.hide()
		}
		super.finish()
	}

}
