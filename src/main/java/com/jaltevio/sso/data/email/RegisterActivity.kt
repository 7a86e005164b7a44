/*
 * Shows the registration screen that offers email sign-up and, through a RegisterPresenter, reacts
 * to results coming back from other screens. onCreate binds views, styles the toolbar, builds the
 * presenter with this activity as its RegisterView, and only then attaches click listeners, so
 * each listener reaches a ready presenter. Activity results, permission results and back presses
 * are passed to the presenter, which ends the flow through onRegistrationFinished. A visible
 * loading overlay is hidden before finishing and is carried across recreation through the saved
 * state bundle.
 */
package com.jaltevio.sso.data.email

import analytics.SsoAnalytics
import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.view.View
import android.widget.LinearLayout
import androidx.appcompat.widget.Toolbar
import com.jaltevio.sso.ui.SocialButton
import common.SsoError
import common.ToolbarStyler
import display.ErrorDisplay
import display.SsoLoadingView
import scheduler.SchedulerProvider
import sso.R
import sso.SsoRepository
import javax.inject.Inject

internal class RegisterActivity : BaseSsoRegisterActivity(), RegisterPresenter.RegisterView {

    @Inject lateinit var ssoAnalytics: SsoAnalytics
    @Inject lateinit var ssoRepository: SsoRepository
    @Inject lateinit var schedulerProvider: SchedulerProvider

    private lateinit var registerButton: SocialButton
    private lateinit var presenter: RegisterPresenter
    private lateinit var socialButtonLayout: LinearLayout
    private lateinit var toolbar: Toolbar

    companion object {
        private const val REQUEST_REGISTER_WITH_EMAIL = 2
    }

    //region LIFE CYCLE
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.jaltevio_sso_activity_register)
        // Must run first, because ToolbarStyler and bindClickListeners read the lateinit view
        // fields it assigns.
        bindViews()
        ToolbarStyler.apply(toolbar)
        createPresenter()
        bindClickListeners()
    }

    override fun onDestroy() {
        super.onDestroy()
        presenter.onDestroy()
    }

    override fun onActivityResult(
        requestCode: Int,
        resultCode: Int,
        data: Intent?
    ) {
        super.onActivityResult(requestCode, resultCode, data)
        // Only this request code with RESULT_OK reaches the presenter. Any other code, or a
        // cancelled result, is dropped after super has handled it.
        when (requestCode) {
            REQUEST_REGISTER_WITH_EMAIL -> {
                if (resultCode == Activity.RESULT_OK) presenter.onRegistrationResult()
            }
        }
    }

    override fun onRequestPermissionsResult(
        requestCode: Int,
        permissions: Array<String>,
        grantResults: IntArray
    ) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults)
        // The framework sees the result first, then the presenter receives the same arrays
        // unchanged.
        presenter.onRequestPermissionsResult(
            requestCode,
            permissions,
            grantResults
        )
    }

    override fun onBackPressed() {
        super.onBackPressed()
        // The presenter is notified after the framework has handled back, which may already have
        // started finishing.
        presenter.onBackPressed()
    }

    override fun onRestoreInstanceState(savedInstanceState: Bundle) {
        super.onRestoreInstanceState(savedInstanceState)
        restoreLoadingState(savedInstanceState)
    }

    override fun onSaveInstanceState(outState: Bundle) {
        // The flag is written before super so it lands in the saved bundle.
        saveLoadingState(outState)
        super.onSaveInstanceState(outState)
    }
    //endregion

    //region ROUTING
    private fun openRegisterEmail() {
        RegisterEmailActivity.start(this)
    }
    //endregion

    //region PRIVATE FUN
    private fun bindViews() {
        registerButton = findViewById(R.id.bt_trinity_mirror_register_email)
        socialButtonLayout = findViewById(R.id.ll_trinity_mirror_register_social)
        toolbar = findViewById(R.id.bar_trinity_mirror_register_toolbar)
    }

    private fun bindClickListeners() {
        // The lambda passes the clicked view through, though onRegisterClick does not use it.
        registerButton.setOnClickListener { onRegisterClick(it) }
        toolbar.setNavigationOnClickListener {
            onToolbarBack(it)
        }
    }

    private fun createPresenter() {
        presenter = RegisterPresenter(
            registerView = this,
            ssoRepository = ssoRepository,
            ssoAnalytics = ssoAnalytics,
            schedulerProvider = schedulerProvider
        )
    }

    private fun onRegisterClick(v: View) {
        openRegisterEmail()
    }

    private fun onToolbarBack(v: View) {
        finish()
    }

    private fun restoreLoadingState(savedInstanceState: Bundle) {
        // Reads the key written by saveLoadingState. A bundle without it defaults to false, so no
        // overlay is shown.
        val isLoading = savedInstanceState.getBoolean("SsoLoadingView", false)
        if (isLoading) {
            showLoading()
        }
    }

    private fun saveLoadingState(outState: Bundle) {
        // The overlay is hidden now, and the flag lets restoreLoadingState show it again after
        // recreation.
        if (SsoLoadingView.isShowing()) {
            SsoLoadingView.hide()
            outState.putBoolean("SsoLoadingView", true)
        }
    }
    //endregion

    //region RegisterView
    override fun showSsoError(error: SsoError) {
        ErrorDisplay.show(error, socialButtonLayout, this)
    }

    fun showLoading() {
        SsoLoadingView.show(this, R.string.trinity_mirror_register)
    }

    override fun finish() {
        // Every path through finish, including onToolbarBack and onRegistrationFinished, hides a
        // showing overlay before the activity closes.
        if (SsoLoadingView.isShowing()) {
            SsoLoadingView.hide()
        }
        super.finish()
    }

    override fun onRegistrationFinished() {
        finish()
    }
    //endregion
}
