/*
 * Shows the password-reset failure screen. Its retry button only finishes this activity, which
 * reveals the forgot-password form that launched it and stayed open beneath it.
 */
package com.jaltevio.sso.data.email.forgotpassword

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import androidx.appcompat.app.AppCompatActivity
import com.jaltevio.sso.ui.SocialButton
import core.R

class JaltevioForgotPasswordErrorActivity : AppCompatActivity() {

	private lateinit var errorButton: SocialButton

	companion object Launcher {
		/**
		 * Started without a request code, so nothing is returned to the caller.
		 */
		fun start(activity: Activity) {
			val intent = Intent(activity, JaltevioForgotPasswordErrorActivity::class.java)
			activity.startActivity(intent)
		}
	}

	private fun bindViews() {
		errorButton = findViewById(R.id.bt_trinity_mirror_forget_error_retry)
	}

	private fun setupListeners() {
		errorButton.setOnClickListener { finish() }
	}

	override fun onCreate(savedInstanceState: Bundle?) {
		super.onCreate(savedInstanceState)
		setContentView(R.layout.jaltevio_sso_activity_forgot_password_error)
		bindViews()
		setupListeners()
	}
}
