/*
 * Runs one Brightcove video full screen, with a PlaybackController driving setup and stop. The
 * layout is set and the view fields are assigned before super.onCreate, because the
 * BrightcovePlayer base class uses brightcoveVideoView during its own onCreate. The seek bar tint
 * and the controller setup come after it. Playback is stopped in onStop and set up again from the
 * same intent extras in onRestart. The protected helpers handle loading, starting at a given
 * position and immersive mode.
 */
package com.solrodor.news.ui.video.brightcove;

import android.graphics.PorterDuff;
import android.os.Bundle;
import android.view.View;
import android.widget.SeekBar;

import androidx.core.content.res.ResourcesCompat;

import com.brightcove.player.model.Video;
import com.brightcove.player.view.BrightcovePlayer;
import com.brightcove.player.view.BrightcoveVideoView;
import com.manchester.evening.news.R;
import com.solrodor.news.ui.video.utils.VideoLoadingView;

public class BrightcoveFullScreenVideoActivity extends BrightcovePlayer {

    /**
     * Created with this activity in onCreate; setup, stop and setup again follow the lifecycle
     * methods below.
     */
    private PlaybackController controller;
    protected VideoLoadingView loadingView;
    private View decorView;

    @Override
    protected void onCreate(Bundle icicle) {
        setContentView(R.layout.activity_brightcove_full_screen_video);

        decorView = getWindow().getDecorView();
        loadingView = findViewById(R.id.video_loading_view);
        // Must be assigned before super.onCreate below.
        brightcoveVideoView = findViewById(R.id.fullscreen_brightcove_view);
        controller = new PlaybackController(this);
        super.onCreate(icicle);

        // Runs after super.onCreate, so it works on the video view once the base class has set it
        // up.
        tintSeekBar();

        Bundle extras = getIntent().getExtras();
        controller.setup(extras);
    }

    @Override
    protected void onRestart() {
        super.onRestart();

        // Playback was stopped in onStop, so a returning user gets a fresh setup.
        controller.setup(getIntent().getExtras());
    }

    @Override
    protected void onStop() {
        super.onStop();

        controller.stop();
        // Called after controller.stop so the view also releases the current playback when the
        // activity leaves the screen.
        brightcoveVideoView.stopPlayback();
    }

    private void tintSeekBar() {
        // Tint the seek bar progress with the primary colour
        SeekBar seekBar = brightcoveVideoView.findViewById(R.id.seek_bar);
        // SRC_IN keeps the drawable's shape and alpha but replaces its colour with colorPrimary
        // from the current theme.
        seekBar.getProgressDrawable().setColorFilter(ResourcesCompat.getColor(getResources(), R.color.colorPrimary, getTheme()), PorterDuff.Mode.SRC_IN);
    }

    protected View getDecorView() {
        return decorView;
    }

    protected void hideLoading() {
        loadingView.hide();
    }

    /**
     * The view is made visible and the video added and started before seeking, so seekTo acts on
     * the video just added.
     */
    protected void startPlayback(Video video, int timePosition) {
        brightcoveVideoView.setVisibility(View.VISIBLE);
        brightcoveVideoView.add(video);
        brightcoveVideoView.start();
        brightcoveVideoView.seekTo(timePosition);
    }

    protected void showLoading() {
        loadingView.show();
    }

    // Methods for setting immersive mode
    protected void enterImmersiveMode() {
        // Plain IMMERSIVE, not sticky: a swipe brings the bars back and clears these flags until
        // this method runs again. The LAYOUT flags let content sit under the bars.
        int uiOptions = View.SYSTEM_UI_FLAG_LAYOUT_STABLE
                | View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION
                | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
                | View.SYSTEM_UI_FLAG_HIDE_NAVIGATION // hide nav bar
                | View.SYSTEM_UI_FLAG_FULLSCREEN // hide status bar
                | View.SYSTEM_UI_FLAG_IMMERSIVE;
        getWindow().getDecorView().setSystemUiVisibility(uiOptions);
    }

    protected void exitImmersiveMode() {
        // Keeps the three LAYOUT flags and drops the hide flags, so the bars reappear while the
        // content layout stays where it was in immersive mode.
        int uiOptions =
                View.SYSTEM_UI_FLAG_LAYOUT_STABLE
                        | View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION
                        | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN;
        getWindow().getDecorView().setSystemUiVisibility(uiOptions);
    }
}
