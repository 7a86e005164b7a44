/*
 * Lets the user set a new password using a token carried in the launching intent. onCreate builds
 * the layout, gets the view model, subscribes to its state stream for that token and wires the
 * reset button. A click clears old field errors and passes both typed passwords to the view model.
 * Each emitted state then drives the screen: Shown reveals the form, Loading shows the spinner,
 * Success swaps in a confirmation view whose button closes the screen, and Failure maps error
 * codes onto the fields or a general error display.
 */
package com.jaltevio.sso.data.email.update_password

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.TextView
import androidx.appcompat.app.AppCompatActivity
import androidx.lifecycle.ViewModelProvider
import com.google.android.material.textfield.TextInputLayout
import resources.R
import result.SsoResult
import viewmodel.UpdatePasswordViewModel
import viewmodel.UpdatePasswordViewModel.State
import ui.ErrorDisplay
import ui.SsoLoadingView
import core.ComponentHolder
import core.SsoError
import ti.a_2

internal class JaltevioUpdatePasswordActivity : AppCompatActivity() {

    private val resetButton: Button by lazy { findViewById(R.id.trinity_mirror_update_password_reset_button) }
    private val passwordField: TextInputLayout by lazy { findViewById(R.id.trinity_mirror_update_password_password) }
    private val confirmPasswordField: TextInputLayout by lazy { findViewById(R.id.trinity_mirror_update_password_confirm) }
    private val form: ViewGroup by lazy { findViewById(R.id.trinity_mirror_update_password_form) }
    private val container: ViewGroup by lazy { findViewById(R.id.trinity_mirror_update_password_container) }
    /**
     * Inflated with attachToRoot false, so it only joins the hierarchy when showSuccess adds it to
     * the container.
     */
    private val successView: View by lazy { LayoutInflater.from(this).inflate(R.layout.jaltevio_sso_email_verification_success, container, false) }
    private lateinit var viewModel: UpdatePasswordViewModel
    private val disposables = a_2()

    companion object {
        @JvmStatic
        fun createIntent(context: Context, token: String): Intent {
            return Intent(context, JaltevioUpdatePasswordActivity::class.java).apply {
                // The key "token" must match the one read in onCreate, or the view model receives
                // an empty string instead.
                putExtra("token", token)
            }
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.jaltevio_sso_activity_update_password)
        viewModel = ViewModelProvider(this, ComponentHolder.viewModelFactory(this)).get(UpdatePasswordViewModel::class.java)
        // A missing extra becomes an empty token rather than null.
        disposables.c(viewModel.observeState(intent.getStringExtra("token") ?: "").subscribe { handleState(it) })
        setupResetButton()
    }

    override fun onDestroy() {
        super.onDestroy()
        disposables.d()
    }

    private fun setupResetButton() {
        resetButton.setOnClickListener {
            // Clearing first keeps messages from an earlier failure off the fields while a new
            // request runs.
            clearErrors()
            viewModel.updatePassword(this, textOf(passwordField).toString(), textOf(confirmPasswordField).toString())
        }
    }

    private fun handleResult(result: SsoResult<SsoError>) {
        // The loading view is hidden before any error is shown, matching the hide in showSuccess.
        SsoLoadingView.hide()
        // Expects a failure to always carry an error object; a null data here throws.
        val error = result.data!!
        // -33 and -23 carry per-field messages, -32 one message for both password fields
        when (error.code) {
            -33 -> {
                showFieldErrors(result)
            }
            -23 -> {
                showFieldErrors(result)
            }
            -32 -> {
                passwordField.error = error.message
                confirmPasswordField.error = error.message
            }
            else -> {
                ErrorDisplay.showError(error, resetButton, this)
            }
        }
    }

    private fun showFieldErrors(result: SsoResult<SsoError>) {
        // fields and fieldMessages are read as parallel lists matched by index, so fields
        // ["password", "confirm_password"] with messages [m0, m1] puts m0 on the first box and m1
        // on the second; other field names are skipped.
        for ((index, errorField) in result.data!!.fields.withIndex()) {
            if (errorField == "password") {
                passwordField.error = result.data!!.fieldMessages[index]
            }
            if (errorField == "confirm_password") {
                confirmPasswordField.error = result.data!!.fieldMessages[index]
            }
        }
    }

    private fun handleState(state: State) {
        when (state) {
            is State.Shown -> {
                form.visibility = View.VISIBLE
            }
            is State.Loading -> {
                SsoLoadingView.show(this, R.string.trinity_mirror_update_password_loading)
            }
            is State.Result.Success -> {
                showSuccess()
            }
            is State.Result.Failure -> {
                handleResult(state.result)
            }
            else -> {
                // noop
            }
        }
    }

    private fun clearErrors() {
        passwordField.error = null
        confirmPasswordField.error = null
    }

    private fun showSuccess() {
        SsoLoadingView.hide()
        // Removes the form and everything else in the container, so the success view is its only
        // child.
        container.removeAllViews()
        container.addView(successView)
        // These lookups succeed only because the success view was just added to the hierarchy.
        findViewById<TextView>(R.id.trinity_mirror_email_verification_success_title).setText(getString(R.string.trinity_mirror_update_password_success_title))
        findViewById<TextView>(R.id.trinity_mirror_email_verification_success_text).setText(getString(R.string.trinity_mirror_update_password_success_text))
        findViewById<Button>(R.id.trinity_mirror_account_created_done_button).setOnClickListener {
            finish()
        }
    }

    private fun textOf(layout: TextInputLayout): CharSequence {
        // Falls back to an empty string when the layout has no EditText, so updatePassword always
        // gets text.
        return if (layout.editText != null) layout.editText!!.text.toString() else ""
    }
}
