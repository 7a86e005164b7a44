/*
 * Shows the screen that follows account creation and reflects the states its view model emits for
 * the e-mail passed in the launching intent. onCreate builds the view model, wires the buttons and
 * subscribes renderState to viewModel.states(emailExtra) before calling viewModel.start(), so the
 * subscriber is in place when start runs. renderState sends each state to a helper that swaps the
 * resend and sent buttons, shows or hides a loading overlay, or shows an error. A Success result
 * schedules timeoutRunnable on a main-thread handler, which calls back into the view model five
 * seconds later.
 */
package com.jaltevio.sso.data.email

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.view.View
import android.widget.Button
import android.widget.TextView
import androidx.appcompat.app.AppCompatActivity
import androidx.appcompat.widget.Toolbar
import androidx.lifecycle.ViewModelProvider
import common.ComponentHolder
import common.SsoError
import common.ToolbarStyler
import display.ErrorDisplay
import display.SsoLoadingView
import sso.R

class AccountCreatedActivity : AppCompatActivity() {

    private val toolbar: Toolbar by lazy { findViewById(R.id.bar_trinity_mirror_account_created_toolbar) }

    private val doneButton: Button by lazy {
        findViewById(R.id.trinity_mirror_account_created_done_button)
    }

    private val startAgainButton: Button by lazy {
        findViewById(R.id.trinity_mirror_account_created_start_again_button)
    }

    private val resendButton: Button by lazy {
        findViewById(R.id.trinity_mirror_account_created_resend_button)
    }

    private val sentButton: Button by lazy {
        findViewById(R.id.trinity_mirror_account_created_sent_button)
    }

    private val emailText: TextView by lazy {
        findViewById(R.id.trinity_mirror_account_created_email)
    }

    private val rootView: View by lazy {
        findViewById(R.id.trinity_mirror_account_created_root)
    }

    /**
     * Assigned in onCreate. timeoutRunnable and the click listeners read it, so they must not run
     * before onCreate.
     */
    private lateinit var viewModel: AccountCreatedViewModel

    private val disposables = ti.a_2()

    /**
     * Bound to the main looper, so timeoutRunnable runs on the UI thread.
     */
    private val handler = Handler(Looper.getMainLooper())

    // Posted once the confirmation e-mail has been sent.
    private val timeoutRunnable = Runnable {
        // Runs 5000 ms after showResult posts it. For example, a Success at t=0 leads to onTimeout
        // at t=5 s.
        viewModel.onTimeout()
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.jaltevio_sso_activity_account_created)
        // ViewModelProvider scoped to this activity hands back the same view model after a
        // configuration change; the factory comes from ComponentHolder.
        viewModel = ViewModelProvider(this, ComponentHolder.create(applicationContext))
            .get(AccountCreatedViewModel::class.java)

        ToolbarStyler.style(toolbar)
        bindClickListeners()

        disposables.c(
            viewModel.states(emailExtra).subscribe { renderState(it) }
        )

        viewModel.start()
    }

    override fun onDestroy() {
        super.onDestroy()
        disposables.d()
    }

    private val emailExtra: String
        get() = intent?.getStringExtra(EXTRA_EMAIL).orEmpty()

    private fun bindClickListeners() {
        doneButton.setOnClickListener { finish() }
        // Unlike doneButton, this goes through proceed, which notifies the view model before
        // finishing.
        startAgainButton.setOnClickListener { proceed() }
        resendButton.setOnClickListener { viewModel.onResend() }
    }

    private fun showResult(state: AccountCreatedViewModel.State.Result) {
        // A Result usually follows a Resending state that showed the overlay, so the overlay is
        // cleared on both Success and Failure.
        hideLoading()
        when (state) {
            is AccountCreatedViewModel.State.Result.Success -> {
                emailText.text = state.message
                resendButton.visibility = View.GONE
                sentButton.visibility = View.VISIBLE
                handler.postDelayed(timeoutRunnable, 5000L)
            }
            is AccountCreatedViewModel.State.Result.Failure -> {
                showFailureState(state.error, state.message)
            }
        }
    }

    private fun renderState(state: AccountCreatedViewModel.State) {
        when (state) {
            is AccountCreatedViewModel.State.Sent -> showSentState(state.email)
            is AccountCreatedViewModel.State.Resending -> showResendingMessage()
            is AccountCreatedViewModel.State.Result -> showResult(state)
        }
    }

    /**
     * Shows the resend button and hides the sent marker, the opposite of the Success branch.
     */
    private fun showSentState(message: String) {
        emailText.text = message
        resendButton.visibility = View.VISIBLE
        sentButton.visibility = View.GONE
    }

    private fun showResendingMessage() {
        SsoLoadingView.show(this, R.string.trinity_mirror_account_created_resending)
    }

    private fun showFailureState(error: SsoError, message: String) {
        // On failure the resend button comes back so the user can retry, and the error is shown on
        // rootView.
        emailText.text = message
        resendButton.visibility = View.VISIBLE
        sentButton.visibility = View.GONE
        ErrorDisplay.show(error, rootView, this)
    }

    private fun hideLoading() {
        SsoLoadingView.hide()
    }

    private fun proceed() {
        viewModel.onDone(this)
        finish()
    }

    /**
     * REQUEST_CODE 201 is used only by startForResult. start returns no result.
     */
    companion object Launcher {
        private const val EXTRA_EMAIL = "email"
        private const val REQUEST_CODE = 201

        fun start(context: Context, email: String) {
            val intent = Intent(context, AccountCreatedActivity::class.java).apply {
                putExtra(EXTRA_EMAIL, email)
                // FLAG_ACTIVITY_NEW_TASK lets start work from a context that is not an Activity.
                flags = Intent.FLAG_ACTIVITY_NEW_TASK
            }
            context.startActivity(intent)
        }

        fun startForResult(activity: Activity, email: String) {
            val intent = Intent(activity, AccountCreatedActivity::class.java).apply {
                putExtra(EXTRA_EMAIL, email)
            }
            activity.startActivityForResult(intent, REQUEST_CODE)
        }
    }
}
