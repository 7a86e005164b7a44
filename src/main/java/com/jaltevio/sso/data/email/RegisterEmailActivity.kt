/*
 * Runs an email registration flow of one or more steps, acting as the view for
 * RegisterEmailPresenter. The presenter's display calls are forwarded to a single
 * RegisterFragment, and the fragment's values are passed back to the presenter. Back presses and
 * toolbar navigation submit the fragment's values to the presenter instead of closing the screen.
 * Field values, page index and whether the loading view was showing are saved to the state bundle
 * and handed back to the presenter on recreation. A successful registration returns RESULT_OK,
 * with the email in the result intent, to the activity that launched this one.
 */
package com.jaltevio.sso.data.email

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.os.Bundle
import androidx.appcompat.widget.Toolbar
import core.R
import core.SsoRepository
import analytics.SsoAnalytics
import result.SsoResult
import contract.SsoView
import model.FieldValue
import model.UserInfo
import display.ErrorDisplay
import display.SsoLoadingView
import common.SsoError
import common.ToolbarStyler
import javax.inject.Inject

class RegisterEmailActivity : com.jaltevio.sso.data.email.BaseActivity(), RegisterEmailPresenter.RegisterEmailView, SsoView {

	private lateinit var currentFragment: RegisterFragment
	private lateinit var toolbar: Toolbar

	private lateinit var presenter: RegisterEmailPresenter

	@Inject
	lateinit var registerFieldFactory: RegisterFieldFactory

	@Inject
	lateinit var registerAdapter: RegisterAdapter

	@Inject
	lateinit var ssoRepository: SsoRepository

	@Inject
	lateinit var ssoAnalytics: SsoAnalytics

	companion object Launcher {
		/**
		 * Started for a result so that the intent set in onEmailRegistered reaches the launching
		 * activity's result callback.
		 */
		fun start(activity: Activity) {
			val intent = Intent(activity, RegisterEmailActivity::class.java)
			activity.startActivityForResult(intent, 2)
		}
	}

	/**
	 * The loading view is hidden first so it is not left showing after this activity closes,
	 * whichever path led to finish.
	 */
	override fun finish() {
		if(SsoLoadingView.isLoading()) {
			SsoLoadingView.hide()
		}
		super.finish()
	}

	private fun bindToolbar() {
		toolbar = findViewById(R.id.bar_trinity_mirror_register_email_toolbar)
	}

	/**
	 * The fragment's current values are read at the moment of submission, so the presenter
	 * receives exactly what is on screen.
	 */
	private fun submitCurrentFragment() {
		presenter.submit(this, currentFragment.getValues())
	}

	/**
	 * The navigation icon does not finish the activity here; like onBackPressed, it hands the
	 * current values to the presenter. In this class only onCancel and onEmailRegistered call
	 * finish.
	 */
	private fun setupNavigation() {
		toolbar.setNavigationOnClickListener {
			submitCurrentFragment()
		}
	}

	override fun onBackPressed() {
		submitCurrentFragment()
	}

	override fun onValuesUpdated(values: List<FieldValue>) {
		presenter.updateValues(values)
	}

	/**
	 * Each call builds a new fragment and replaces the container's content, so showFirstStep and
	 * showNextStep both slide in a fresh instance. currentFragment is reassigned before the
	 * commit, so later view calls target the new fragment.
	 */
	private fun showCurrentFragment() {
		currentFragment = RegisterFragment.create(this)
		supportFragmentManager
			.beginTransaction()
			.setCustomAnimations(R.anim.jaltevio_slide_in, R.anim.jaltevio_slide_out, R.anim.jaltevio_slide_in, R.anim.jaltevio_slide_out)
			.replace(R.id.ll_trinity_mirror_register_container, currentFragment)
			.commit()
	}

	/**
	 * Intent extras are restored first and saved state afterwards, so after recreation the saved
	 * values overwrite the launch values. getBundleExtra and getBundle return null when the key is
	 * absent, so restoreValues can receive null.
	 */
	private fun initPresenter(savedInstanceState: Bundle?) {
		presenter = RegisterEmailPresenter(this, ssoRepository, ssoAnalytics, registerFieldFactory, registerAdapter)
		intent?.apply {
			presenter.restoreValues(getBundleExtra("com.alsaZoRegister.extraValues"))
		}
		savedInstanceState?.apply {
			presenter.restoreValues(getBundle("com.alsaZoRegister.extraValues"))
			// getInt returns 0 when no page was saved.
			presenter.setPage(getInt("com.alsaZoRegister.extraPage"))
			restoreLoadingState(savedInstanceState)
		}
	}

	private fun restoreLoadingState(savedInstanceState: Bundle) {
		if(savedInstanceState.getBoolean("SsoLoadingView", false)) {
			showLoading()
		}
	}

	// Hides the loading view and records that it was showing, so it can be shown again on restore
	private fun saveLoadingState(outState: Bundle) {
		if(SsoLoadingView.isLoading()) {
			SsoLoadingView.hide()
			outState.putBoolean("SsoLoadingView", true)
		}
	}

	/**
	 * The fragment and toolbar are set up before the presenter is created, so restore calls such
	 * as showLoading have views to act on.
	 */
	override fun onCreate(savedInstanceState: Bundle?) {
		super.onCreate(savedInstanceState)
		setContentView(R.layout.jaltevio_sso_activity_register_email)
		showCurrentFragment()
		bindToolbar()
		ToolbarStyler.style(toolbar)
		setupNavigation()
		initPresenter(savedInstanceState)
	}

	/**
	 * The fragment's latest values are pushed into the presenter before its bundle is read, so the
	 * saved bundle matches the screen rather than the last submission.
	 */
	override fun onSaveInstanceState(outState: Bundle) {
		presenter.saveValues(currentFragment.getValues())
		outState.putBundle("com.alsaZoRegister.extraValues", presenter.getValuesBundle())
		outState.putInt("com.alsaZoRegister.extraPage", presenter.getPage())
		saveLoadingState(outState)
		super.onSaveInstanceState(outState)
	}

	/**
	 * The email is returned to the caller under the extra "registered_email_address".
	 */
	override fun onEmailRegistered(userInfo: SsoResult<UserInfo>, email: String) {
		val intent = Intent()
		intent.putExtra("registered_email_address", email)
		setResult(RESULT_OK, intent)
		finish()
	}

	/**
	 * The presenter is told about the cancel before the activity finishes.
	 */
	override fun onCancel(context: Context) {
		presenter.cancel(context)
		finish()
	}

	override fun onReset() {
		presenter.reset()
	}

	override fun showErrors(errorValidator: Map<String, FieldValidator>) {
		currentFragment.showErrors(errorValidator)
	}

	override fun showFields(registerFields: List<RegisterField>) {
		currentFragment.showFields(registerFields)
	}

	override fun setTitle(titleId: Int) {
		currentFragment.setTitle(titleId)
	}

	override fun clearFields() {
		currentFragment.clearFields()
	}

	override fun showFirstStep() {
		showCurrentFragment()
	}

	override fun showPage(page: Int) {
		currentFragment.showPage(page)
	}

	override fun showValues(values: Map<String, FieldValue>) {
		currentFragment.showValues(values)
	}

	override fun showNextStep() {
		showCurrentFragment()
	}

	override fun showError(error: SsoError) {
		ErrorDisplay.show(error, currentFragment.requireView(), this)
	}

	override fun showLoading() {
		SsoLoadingView.show(this, R.string.trinity_mirror_register)
	}

	override fun hideLoading() {
		SsoLoadingView.hide()
	}

}
