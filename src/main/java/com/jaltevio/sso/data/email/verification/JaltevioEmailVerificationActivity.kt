/*
 * Runs the screen that confirms an email address from a token, showing one of several result
 * layouts in a single container. onCreate reads the token from the intent built by createIntent
 * and hands it to the view model. It then subscribes to the state stream, registers the view model
 * with the process lifecycle, and starts verify(). handleState maps each state to a layout through
 * showView, which swaps the container's only child. Failure codes pick a one- or two-button error
 * layout, and every button either finishes the activity or retries verify().
 */
package com.jaltevio.sso.data.email.verification

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.TextView
import androidx.appcompat.app.AppCompatActivity
import androidx.lifecycle.ProcessLifecycleOwner
import androidx.lifecycle.ViewModelProvider
import com.jaltevio.sso.data.email.verification.JaltevioEmailVerificationViewModel.State.Init
import com.jaltevio.sso.data.email.verification.JaltevioEmailVerificationViewModel.State.Terminal
import core.ComponentHolder
import core.SsoError
import errors.SsoResult
import sso.R
import ti.a_2

class JaltevioEmailVerificationActivity : AppCompatActivity() {

    private lateinit var viewModel: JaltevioEmailVerificationViewModel
    /**
     * Holds the state-stream subscription added in onCreate; onDestroy acts on it again.
     */
    private val disposables = a_2()

    /**
     * Single host for whichever screen is current; every layout change goes through showView,
     * which empties it first.
     */
    private val contentContainer: ViewGroup by lazy {
        findViewById(R.id.trinity_mirror_email_verification_content_container)
    }
    /**
     * Each layout is inflated at most once, on first show, against contentContainer for its layout
     * params but not attached (false), because showView attaches it; later shows reuse the same
     * view instance.
     */
    private val initialLayout: View by lazy {
        LayoutInflater.from(this).inflate(
            R.layout.jaltevio_sso_email_verification_initial,
            contentContainer,
            false
        )
    }

    private val successLayout: View by lazy {
        LayoutInflater.from(this).inflate(
            R.layout.jaltevio_sso_email_verification_success,
            contentContainer,
            false
        )
    }

    private val errorTwoButtonsLayout: View by lazy {
        LayoutInflater.from(this).inflate(
            R.layout.jaltevio_sso_email_verification_error_with_two_buttons,
            contentContainer,
            false
        )
    }

    private val errorSingleButtonLayout: View by lazy {
        LayoutInflater.from(this).inflate(
            R.layout.jaltevio_sso_email_verification_with_single_button,
            contentContainer,
            false
        )
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.jaltevio_sso_activity_email_verification)

        val factory = ComponentHolder.viewModelFactoryProvider.factory(applicationContext) as ViewModelProvider.Factory
        // ViewModelProvider scopes the view model to this activity, so after a configuration
        // change the same instance, with its started flag, is returned.
        viewModel = ViewModelProvider(this, factory).get(JaltevioEmailVerificationViewModel::class.java)
        // A missing token extra becomes an empty string; setToken must run before verify() because
        // the view model's token field is lateinit.
        viewModel.setToken(intent.getStringExtra(KEY_TOKEN) ?: "")

        // Subscribed before verify() is called, so the handler is already attached when the first
        // states are emitted.
        disposables.c(viewModel.stateStream().subscribe { handleState(it) })

        // Observes the whole app process, not this activity: ON_STOP fires when the app as a whole
        // leaves the foreground, and the view model turns that into FinishOnBackground.
        ProcessLifecycleOwner.get().lifecycle.addObserver(viewModel)
        // Runs on every onCreate, including after rotation; the view model's started flag makes a
        // repeat call a no-op while a request is running or after success.
        viewModel.verify()
    }

    /**
     * Each state replaces the whole content area; FinishOnBackground closes the screen without
     * showing anything.
     */
    private fun handleState(state: JaltevioEmailVerificationViewModel.State) {
        when (state) {
            is Init -> showInitialLayout()
            is Terminal.Verified -> showSuccessLayout()
            is Terminal.Failure -> showSsoError(state.ssoError)
            is Terminal.FinishOnBackground -> finish()
        }
    }

    private fun showInitialLayout() {
        showView(initialLayout)
    }

    private fun showSuccessLayout() {
        showView(successLayout)
        // Looked up after showView, so it resolves inside the success layout that is now in the
        // container.
        findViewById<Button>(R.id.trinity_mirror_account_created_done_button).setOnClickListener { finish() }
    }

    override fun onDestroy() {
        super.onDestroy()
        disposables.d()
    }

    /**
     * Picks a screen by numeric error code; for -2, tapping Verify calls verify() again, and
     * because the failure cleared started, a new request runs and the initial layout shows first.
     * Every other code leads only to finish().
     */
    private fun showSsoError(ssoError: SsoResult<SsoError>) {
        // Error codes reported by the SSO service; only a missing connection offers a retry
        when (val errorCode = ssoError.error()!!.code()) {
            -2 -> {
                showErrorTwoButtons(
                    title = getString(R.string.trinity_mirror_verification_no_connection_title),
                    text = getString(R.string.trinity_mirror_verification_no_connection_text),
                    leftButtonText = getString(R.string.trinity_mirror_verification_button_later),
                    rightButtonText = getString(R.string.trinity_mirror_verification_button_verify),
                    leftOnClick = { finish() },
                    rightOnClick = { viewModel.verify() }
                )
            }
            -21 -> {
                showErrorSingleButton(
                    title = getString(R.string.trinity_mirror_verification_non_exist_title),
                    text = getString(R.string.trinity_mirror_verification_non_exist_text),
                    buttonText = getString(R.string.trinity_mirror_verification_button_okay),
                    onClick = { finish() }
                )
            }
            -27 -> {
                showErrorSingleButton(
                    title = getString(R.string.trinity_mirror_verification_verified_title),
                    text = getString(R.string.trinity_mirror_verification_verified_text),
                    buttonText = getString(R.string.trinity_mirror_verification_button_okay),
                    onClick = { finish() }
                )
            }
            -28 -> {
                showErrorSingleButton(
                    title = getString(R.string.trinity_mirror_verification_blocked_title),
                    text = getString(R.string.trinity_mirror_verification_blocked_text),
                    buttonText = getString(R.string.trinity_mirror_verification_button_finish),
                    onClick = { finish() }
                )
            }
            -29 -> {
                showErrorSingleButton(
                    title = getString(R.string.trinity_mirror_verification_expired_title),
                    text = getString(R.string.trinity_mirror_verification_expired_text),
                    buttonText = getString(R.string.trinity_mirror_verification_button_okay),
                    onClick = { finish() }
                )
            }
            -30 -> {
                showErrorSingleButton(
                    title = getString(R.string.trinity_mirror_verification_invalid_link_title),
                    text = getString(R.string.trinity_mirror_verification_invalid_link_text),
                    buttonText = getString(R.string.trinity_mirror_verification_button_okay),
                    onClick = { finish() }
                )
            }
            -31 -> {
                showErrorSingleButton(
                    title = getString(R.string.trinity_mirror_verification_already_used_link_title),
                    text = getString(R.string.trinity_mirror_verification_already_used_link_text),
                    buttonText = getString(R.string.trinity_mirror_verification_button_okay),
                    onClick = { finish() }
                )
            }
            -43 -> {
                showErrorSingleButton(
                    title = getString(R.string.trinity_mirror_verification_locked_title),
                    text = getString(R.string.trinity_mirror_verification_locked_text),
                    buttonText = getString(R.string.trinity_mirror_verification_button_finish),
                    onClick = { finish() }
                )
            }
            else -> {
                // Unknown codes show the raw code, e.g. -5 gives the title "Unexpected error
                // [-5]", with the first server message as the body or an empty body if there is
                // none.
                showErrorSingleButton(
                    title = "Unexpected error [$errorCode]",
                    text = ssoError.error()?.messages()?.firstOrNull() ?: "",
                    buttonText = getString(R.string.trinity_mirror_verification_button_finish),
                    onClick = { finish() }
                )
            }
        }
    }

    private fun showErrorSingleButton(
        title: String,
        text: String,
        buttonText: String,
        onClick: () -> Unit
    ) {
        // showView must come first: findViewById searches the activity's current tree, and both
        // error layouts use the same title and text ids, so only the layout just attached may be
        // in the container when they are looked up.
        showView(errorSingleButtonLayout)
        findViewById<TextView>(R.id.trinity_mirror_verification_title).text = title
        findViewById<TextView>(R.id.trinity_mirror_verification_text).text = text
        findViewById<Button>(R.id.trinity_mirror_account_created_finish_or_okay_button).run {
            this.text = buttonText
            // Listeners are set anew each time because the cached layout is reused and would
            // otherwise keep the previous error's action.
            setOnClickListener { onClick() }
        }
    }

    private fun showErrorTwoButtons(
        title: String,
        text: String,
        leftButtonText: String,
        rightButtonText: String,
        leftOnClick: () -> Unit,
        rightOnClick: () -> Unit
    ) {
        // Same order as showErrorSingleButton: attach the layout first, then bind the text and
        // both buttons.
        showView(errorTwoButtonsLayout)
        findViewById<TextView>(R.id.trinity_mirror_verification_title).text = title
        findViewById<TextView>(R.id.trinity_mirror_verification_text).text = text
        findViewById<Button>(R.id.trinity_mirror_verification_button_left).run {
            this.text = leftButtonText
            setOnClickListener { leftOnClick() }
        }
        findViewById<Button>(R.id.trinity_mirror_verification_button_right).run {
            this.text = rightButtonText
            setOnClickListener { rightOnClick() }
        }
    }

    private fun showView(view: View) {
        contentContainer.apply {
            // Emptying first keeps exactly one layout attached and also frees the cached view,
            // since a view that still has a parent cannot be added again.
            removeAllViews()
            addView(view)
        }
    }

    companion object {
        /**
         * Extra key shared by createIntent and onCreate.
         */
        private const val KEY_TOKEN = "token"

        /**
         * Builds the intent callers use to open this screen, carrying the token that onCreate
         * reads back under KEY_TOKEN.
         */
        @JvmStatic
        fun createIntent(context: Context, token: String): Intent =
            Intent(context, JaltevioEmailVerificationActivity::class.java).also { intent ->
                intent.putExtra(KEY_TOKEN, token)
            }
    }
}
