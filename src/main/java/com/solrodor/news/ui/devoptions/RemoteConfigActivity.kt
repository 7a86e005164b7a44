/*
 * Developer-options screen that shows remote config options through RemoteConfigWidget. onCreate
 * inflates the layout before the lazily found views are touched and sets up the toolbar. It then
 * gives the widget a RemoteConfigPresenter over a RemoteConfigRepository and asks it to add its
 * options; start launches the screen.
 */
package com.solrodor.news.ui.devoptions

import android.content.Context
import android.content.Intent
import android.os.Bundle
import androidx.appcompat.widget.Toolbar
import com.manchester.evening.news.R
import com.solrodor.news.utils.ToolbarHelper
import com.jaltevio.remoteconfig.ui.RemoteConfigWidget
import presenters.RemoteConfigPresenter
import remoteconfig.RemoteConfigRepository

class RemoteConfigActivity : BaseActivity() {
	/**
	 * Receives the application context rather than the activity and is created on first use in
	 * onCreate.
	 */
	private val presenter by lazy {
		RemoteConfigRepository(applicationContext)
	}

	/**
	 * These lookups run on first access, so they work only after setContentView in onCreate.
	 */
	private val toolbar by lazy { findViewById<Toolbar>(R.id.activity_remote_config_toolbar) }
	private val widget by lazy { findViewById<RemoteConfigWidget>(R.id.activity_remote_config_widget) }

	private fun setupToolbar() {
		ToolbarHelper.setupToolbar(toolbar, this, "Remote Configs")
		setSupportActionBar(toolbar)

		// The navigation arrow behaves like the back button.
		toolbar.setNavigationOnClickListener { onBackPressed() }
	}

	override fun onCreate(savedInstanceState: Bundle?) {
		super.onCreate(savedInstanceState)
		setContentView(R.layout.activity_remote_config)

		setupToolbar()

		widget.setPresenter(RemoteConfigPresenter(presenter))
		widget.addOptions()
	}

	companion object {
		@JvmStatic
		fun start(context: Context) {
			val intent = Intent(context, RemoteConfigActivity::class.java)
			context.startActivity(intent)
		}
	}
}
