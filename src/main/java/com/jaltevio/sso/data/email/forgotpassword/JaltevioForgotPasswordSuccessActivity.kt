/*
 * Shows the password-reset success screen. The form finishes itself after launching this screen,
 * so the done button leaves the forgot-password flow entirely.
 */
package com.jaltevio.sso.data.email.forgotpassword

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import androidx.appcompat.app.AppCompatActivity
import com.jaltevio.sso.ui.SocialButton
import core.R

class JaltevioForgotPasswordSuccessActivity: AppCompatActivity() {

	companion object Launcher {
		fun start(activity: Activity) {
			val intent = Intent(activity, JaltevioForgotPasswordSuccessActivity::class.java)
			activity.startActivity(intent)
		}
	}

	private lateinit var doneButton: SocialButton

	private fun bindViews() {
		doneButton = findViewById(R.id.bt_trinity_mirror_forget_success_done)
	}

	private fun setupListeners() {
		// Finishing returns to whatever screen sits beneath the finished form.
		doneButton.setOnClickListener {
			finish()
		}
	}

	override fun onCreate(savedInstanceState: Bundle?) {
		super.onCreate(savedInstanceState)
		setContentView(R.layout.jaltevio_sso_activity_forgot_password_success)
		bindViews()
		setupListeners()
	}

}
