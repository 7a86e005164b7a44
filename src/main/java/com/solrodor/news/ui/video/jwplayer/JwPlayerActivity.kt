/*
 * Plays a single video in a JW Player view and reports playback to a PlayerViewController.
 * onCreate builds the controller from resource strings, an analytics dependency and the package
 * name, then passes it the launch extras that Launcher.createIntent packed from a Config.
 * startPlayback configures the view and registers lambdas that forward ready, progress, buffer,
 * advert, pause, play, seek, time and completion events to the controller. isPlayerReady is set by
 * the first ready callback and read in onStart to decide whether the loading view must cover the
 * player.
 */
package com.solrodor.news.ui.video.jwplayer

import android.content.Context
import android.content.Intent
import android.content.res.Configuration
import android.os.Bundle
import android.view.KeyEvent
import android.view.View
import androidx.appcompat.app.AppCompatActivity
import androidx.mediarouter.app.MediaRouteButton
import com.google.android.gms.cast.framework.CastButtonFactory
import com.google.android.gms.cast.framework.CastContext
import com.longtailvideo.jwplayer.JWPlayerView
import com.manchester.evening.news.R
import com.solrodor.news.ui.video.utils.VideoLoadingView
import com.solrodor.news.utils.PackageUtils
import com.jaltevio.model.Author
import j6.PlayerConfig
import w9.KeepScreenOnHelper
import w9.PlayerViewController
import x7.ObjectGraph
import y6.FullscreenEvent
import y7.StringUtils
import z6.PlayerContract
import z7.AnalyticsModule

class JwPlayerActivity : AppCompatActivity(), PlayerContract, PlayerViewController.Listener {

    /**
     * Assigned in onCreate, so any use before onCreate throws
     * UninitializedPropertyAccessException.
     */
    private lateinit var controller: PlayerViewController

    /**
     * Built in onCreate and released in onDestroy.
     */
    private lateinit var keepScreenOnHandler: KeepScreenOnHelper

    /**
     * Set only by the ready lambda and never cleared, so once true, later onStart calls leave the
     * player visible.
     */
    private var isPlayerReady = false

    /* ------ Views ------ */

    private val playerView: JWPlayerView by lazy {
        findViewById<JWPlayerView>(R.id.jw_playerview)
    }
    private val loadingView: VideoLoadingView by lazy {
        findViewById<VideoLoadingView>(R.id.jw_loading_view)
    }
    private val castButton: MediaRouteButton by lazy {
        findViewById<MediaRouteButton>(R.id.jw_cast_button)
    }

    private fun showPlayerView() {
        loadingView.hide()
        castButton.visibility = View.VISIBLE
        playerView.visibility = View.VISIBLE
    }

    private fun setupCastButton() {
        CastButtonFactory.setUpMediaRouteButton(applicationContext, castButton)
        CastContext.getSharedInstance(this)
        castButton.setOnClickListener({ controller.castClicked() })
    }

    private fun resetPlayerViews() {
        // Until the player first reports ready, each start hides the player and cast button behind
        // the loading view; showPlayerView reverses this once the player reports ready.
        castButton.visibility = View.GONE
        loadingView.show()
        playerView.visibility = View.INVISIBLE
    }

    /* ------ Activity Lifecycle ------ */

    override fun onBackPressed() {
        finish()
    }

    /**
     * Passes true as the first argument to H when the new orientation is landscape and false for
     * portrait or undefined; the view call runs before super.
     */
    override fun onConfigurationChanged(newConfig: Configuration) {
        val isFullScreenRequired = newConfig.orientation == Configuration.ORIENTATION_LANDSCAPE
        playerView.H(isFullScreenRequired, true)
        super.onConfigurationChanged(newConfig)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_jwplayer_video)

        // Must follow setContentView, because the lazy playerView lookup depends on the inflated
        // layout and would throw if the view were not found.
        keepScreenOnHandler = KeepScreenOnHelper(playerView, window)

        /* ------ Set up Controller ------ */
        val templatedUrl = getString(R.string.jw_content_template_url)
        // The unchecked cast throws ClassCastException if the object graph returns another type.
        val analyticsModule = ObjectGraph().getDependency(AnalyticsModule::class.java) as AnalyticsModule
        val publisherId = getString(R.string.publisher_name)
        // The site name comes from the Chartbeat SDK's app_name resource, not this app's.
        val siteName = getString(com.chartbeat.androidsdk.R.string.app_name)
        val homeUrl = getString(R.string.market_http_url)
        val packageName = PackageUtils.getPackageName(this)
        controller = PlayerViewController(this, templatedUrl, analyticsModule,
                publisherId, siteName, homeUrl, packageName)
        // The !! throws when the activity is started without extras, so callers must launch it
        // through createIntent.
        controller.initialize(intent.extras!!)
        setupCastButton()
    }

    /**
     * Each lifecycle callback calls super first and then forwards to the player view.
     */
    override fun onDestroy() {
        super.onDestroy()
        keepScreenOnHandler.release()
        playerView.u()
    }

    /**
     * Back while playerView.fullscreen is true calls H(false, true) and returns false without
     * calling super.onKeyDown for that press; every other key, and back when not fullscreen, goes
     * to super.
     */
    override fun onKeyDown(keyCode: Int, event: KeyEvent?): Boolean {
        return when (keyCode) {
            KeyEvent.KEYCODE_BACK -> {
                if (playerView.fullscreen) {
                    playerView.H(false, true)
                    false
                } else {
                    super.onKeyDown(keyCode, event)
                }
            }
            else -> super.onKeyDown(keyCode, event)
        }
    }

    override fun onPause() {
        super.onPause()
        playerView.v()
    }

    override fun onResume() {
        super.onResume()
        playerView.w()
    }

    override fun onStart() {
        super.onStart()
        if (!isPlayerReady) {
            resetPlayerViews()
        }
    }

    override fun onStop() {
        super.onStop()
        playerView.x()
    }

    /* ------ Playback ------ */

    override fun startPlayback(playerConfig: PlayerConfig, resumePosition: Int) {
        // The local copy is what the lambdas below capture.
        val playerView = playerView
        // Both flags are local to this call, so each startPlayback starts with no advert and no
        // resume applied. isAdvertPlaying turns true in the j lambda and false in the p lambda.
        var isAdvertPlaying = false
        var isResumeApplied = false
        playerView.setup(playerConfig)
        playerView.q {
            isPlayerReady = true
            showPlayerView()
            controller.ready()
        }
        // Resume is applied at most once, on the first progress callback with no advert playing:
        // with resumePosition 30, that callback sets position 30 and tracks 30, and later
        // callbacks skip it because isResumeApplied is true; a resumePosition of 0 or less skips
        // this branch.
        playerView.r { progressEvent ->
            if (resumePosition > 0 && !isAdvertPlaying && !isResumeApplied) {
                isResumeApplied = true
                controller.setPosition(resumePosition)
                controller.trackProgress(playerView, resumePosition)
            }
            // A value from a() of 0 or less leaves position and tracking untouched.
            if (progressEvent.a() > 0) {
                // Only track progress while no external metadata is present and no advert is playing.
                val metadata = playerView.externalMetadata
                if ((metadata == null || metadata.isEmpty()) && !isAdvertPlaying) {
                    controller.setPosition(progressEvent.a().toInt())
                    controller.trackProgress(playerView, progressEvent.a().toInt())
                }
            }
        }
        playerView.n { bufferEvent ->
            controller.setBuffer(bufferEvent.a().c())
        }
        playerView.p {
            isAdvertPlaying = false
            controller.adCompleted()
        }
        // The controller is told of completion before finish closes the activity.
        playerView.l {
            controller.playerComplete()
            finish()
        }
        playerView.j {
            controller.adStarted()
            isAdvertPlaying = true
        }
        playerView.k {
            controller.pause()
        }
        playerView.f {
            controller.play()
        }
        playerView.g {
            controller.seek()
        }
        playerView.m { controller.updateTime(it) }
    }

    /* ------ Fullscreen ------ */

    override fun onFullscreenChanged(fullscreenEvent: FullscreenEvent) {
        // supportActionBar is null when the theme has no action bar, and then the event changes
        // nothing.
        val actionBar = supportActionBar
        if (actionBar != null) {
            if (fullscreenEvent.a()) {
                actionBar.hide()
            } else {
                actionBar.show()
            }
        }
    }

    /* ------ Public API ------ */

    companion object Launcher {

        /**
         * The Config's context is used only to build the Intent; it is not put into the extras.
         */
        fun createIntent(config: Config): Intent {
            val intent = Intent(config.context, JwPlayerActivity::class.java)
            intent.putExtras(config.toBundle())
            return intent
        }
    }

    data class Config(val context: Context, val title: String, val articleShortId: String, val articleHeadline: String, val orderInParent: Int, val topicName: String, val videoAdId: String, val articleUrl: String, val videoId: String, val tags: String, val scor: Long, val authors: List<Author>?, val videoDuration: Int, val brandSafety: String?) {

        /**
         * Keys here must match what the controller reads from the extras. Authors are stored as
         * one string joined with commas, and brandSafety may be stored as null.
         */
        fun toBundle(): Bundle {
            val bundle = Bundle()
            bundle.putString("extra_video_id", videoId)
            bundle.putString("video_title", title)
            bundle.putString("article_short_id", articleShortId)
            bundle.putString("article_headline", articleHeadline)
            bundle.putInt("order_in_parent", orderInParent)
            bundle.putString("topic_name", topicName)
            bundle.putString("video_ad_id", videoAdId)
            bundle.putString("article_url", articleUrl)
            bundle.putString("tags_list", tags)
            bundle.putLong("pre_roll_scor", scor)
            bundle.putString("authors", StringUtils.join(authors, ","))
            bundle.putInt("video_duration", videoDuration)
            bundle.putString("brand_safety", brandSafety)
            return bundle
        }
    }

}
