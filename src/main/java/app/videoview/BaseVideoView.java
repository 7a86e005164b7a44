/*
 * Creates the view that video is drawn into and passes its surface to the playback callback.
 * attachVideoView builds an AspectRatioFrameLayout holding a renderer plus a black cover view,
 * then inserts it into the JWPlayerView. All view work is posted to the handler. onSurfaceReady
 * creates a one-shot latch that onPlayerReady releases, and surface availability waits on that
 * latch before calling setSurface, so the surface reaches the player only after it reports ready.
 * Video size changes combine the frame ratio with the stretching setting to pick a resize mode.
 */
package app.videoview;

import android.content.Context;
import android.graphics.Color;
import android.os.Handler;
import android.view.Gravity;
import android.view.Surface;
import android.view.View;
import android.widget.FrameLayout;

import com.google.android.exoplayer2.ui.AspectRatioFrameLayout;
import com.google.android.exoplayer2.video.VideoSize;
import com.jwplayer.pub.view.JWPlayerView;

import java.util.concurrent.CountDownLatch;

import app.logging.PlayerSettings;
import app.scheduling.PlaybackMetadata;
import app.scheduling.VideoViewContract;
import app.renderer.VideoRenderer;
import app.renderer.SurfaceVideoRenderer;
import app.renderer.TextureVideoRenderer;

public class BaseVideoView implements VideoViewContract.VideoViewListener {
    protected final Context context;
    protected final JWPlayerView playerView;
    protected final Handler handler;
    protected final PlayerSettings settings;
    protected AspectRatioFrameLayout aspectLayout;
    protected VideoRenderer renderer;
    /**
     * Set through setCallback; the surface listener skips it while it is null.
     */
    protected PlaybackMetadata callback;
    /**
     * While true, onSurfaceReady builds no renderer. The subclass sets it when a placeholder
     * surface is in use and clears it on resume.
     */
    protected boolean waitingForSurface;
    /**
     * Track index saved by the subclass before detaching; -1 when nothing is saved.
     */
    protected int savedTrackIndex = -1;
    /**
     * Set by onFirstFrame. Once true, attachVideoView no longer hides a newly built layout.
     */
    boolean surfaceVisible = false;
    /**
     * Replaced on each onSurfaceReady and counted down by onPlayerReady, which needs it to exist,
     * so onSurfaceReady must run first.
     */
    CountDownLatch readyLatch;
    private View backgroundView;
    private SurfaceCallback surfaceListener = new SurfaceCallback() {
        @Override // app.videoview.SurfaceCallback
        public final void onSurfaceAvailable() {
            try {
                // The surface is handed over only after the player has released the latch.
                if (BaseVideoView.this.readyLatch != null) {
                    // Blocks the thread delivering the surface event until onPlayerReady counts
                    // down. If no latch exists yet, the surface is not passed on at all.
                    BaseVideoView.this.readyLatch.await();
                    if (BaseVideoView.this.callback != null) {
                        BaseVideoView.this.callback.setSurface(BaseVideoView.this.renderer.getSurface());
                    }
                }
            } catch (InterruptedException e) {
                // On interruption the surface is not handed over; only the stack trace is printed.
                e.printStackTrace();
            }
        }

        @Override // app.videoview.SurfaceCallback
        public final void onSurfaceDestroyed() {
            if (BaseVideoView.this.callback != null) {
                // Clears the player's surface so it stops drawing into one that is going away.
                BaseVideoView.this.callback.setSurface(null);
            }
        }
    };

    public BaseVideoView(Context context, JWPlayerView jWPlayerView, Handler handler, PlayerSettings playerSettings) {
        this.context = context;
        this.playerView = jWPlayerView;
        this.handler = handler;
        this.settings = playerSettings;
    }

    @Override // app.scheduling.VideoViewContract.VideoViewListener
    public final void setCallback(PlaybackMetadata playbackMetadata) {
        this.callback = playbackMetadata;
    }

    @Override // app.scheduling.VideoViewContract.VideoViewListener
    public final void onSurfaceReady(boolean hideUntilFirstFrame) {
        // A fresh latch on every call means waiters in this cycle are not released by a countdown
        // from an earlier one.
        this.readyLatch = new CountDownLatch(1);
        // Builds a renderer only when none exists and no placeholder is pending. The texture
        // setting is read now, and the view work runs later on the handler.
        if (this.renderer == null && !this.waitingForSurface) {
            boolean useTextureView = settings.config.useTextureView();
            this.handler.post(() -> this.attachVideoView(useTextureView, hideUntilFirstFrame));
        }
    }

    @Override // app.scheduling.VideoViewContract.VideoViewListener
    public final void onVideoSizeChanged(VideoSize videoSize) {
        float floatValue;
        int i = videoSize.height;
        int i2 = videoSize.width;
        // The ratio is width over height, scaled by the pixel aspect ratio. For example, 1920 by
        // 1080 at pixel ratio 1.0 gives about 1.778. A zero width or height yields 0 and avoids
        // dividing by a zero height.
        if (i == 0 || i2 == 0) {
            floatValue = 0.0f;
        } else {
            float f = videoSize.pixelWidthHeightRatio * i2;
            floatValue = f / ((float) i);
        }
        String p = settings.config.getStretching();
        char c;
        // A string switch throws NullPointerException if the setting is null. Any other
        // unrecognised value maps to 65535, which no case below matches, so nothing is posted.
        switch (p) {
            case "none": {
                c = 0;
                break;
            }
            case "uniform": {
                c = 1;
                break;
            }
            case "exactfit": {
                c = 2;
                break;
            }
            case "fill": {
                c = 3;
                break;
            }
            default: {
                c = 65535;
                break;
            }
        }
        switch (c) {
            // Both none and uniform keep the video's ratio with the fit mode.
            case 0: // 'none'
            case 1: // 'uniform'
                this.handler.post(() -> this.applyAspectFit(floatValue));
                return;
            case 2:
                this.handler.post(() -> this.applyExactFit());
                return;
            case 3:
                this.handler.post(() -> this.applyAspectFill(floatValue));
        }

    }

    /**
     * z picks TextureVideoRenderer over SurfaceVideoRenderer. z2 hides the new layout until the
     * first frame, unless a first frame was already seen.
     */
    private void attachVideoView(boolean z, boolean z2) {
        int indexOfChild = -1;
        // -1 is MATCH_PARENT, so the layout, renderer view and cover all fill their parent,
        // centred.
        FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(-1, -1);
        layoutParams.gravity = Gravity.CENTER;
        this.aspectLayout = new AspectRatioFrameLayout(this.context);
        this.aspectLayout.setLayoutParams(layoutParams);
        this.renderer = z ? new TextureVideoRenderer(this.context) : new SurfaceVideoRenderer(this.context);
        this.renderer.getView().setLayoutParams(layoutParams);
        this.renderer.setSurfaceCallback(this.surfaceListener);
        this.backgroundView = new View(this.context);
        this.backgroundView.setBackgroundColor(Color.BLACK);
        this.backgroundView.setLayoutParams(layoutParams);
        this.aspectLayout.addView(this.renderer.getView());
        // Added after the renderer view, the black cover draws on top of the video until
        // onVisibilityChanged hides it.
        this.aspectLayout.addView(this.backgroundView);
        // Finds the last AspectRatioFrameLayout child. With children [view,
        // AspectRatioFrameLayout, view] the index is 1 and the new layout goes in at 2, right
        // above it. With none the index stays -1, so the layout is inserted at 0, below every
        // child.
        for (int i = 0; i < this.playerView.getChildCount(); i++) {
            if (this.playerView.getChildAt(i) instanceof AspectRatioFrameLayout) {
                indexOfChild = i;
            }
        }
        if (z2 && !this.surfaceVisible) {
            // 8 is View.GONE.
            this.aspectLayout.setVisibility(8);
        }
        this.playerView.addView(this.aspectLayout, indexOfChild + 1);
    }

    @Override // app.scheduling.VideoViewContract.VideoViewListener
    public final void onVisibilityChanged(int i) {
        // Posted so the cover changes on the handler thread. Before attachVideoView has run there
        // is no cover, and the change is lost.
        this.handler.post(() -> this.setBackgroundVisibility(i));
    }

    protected final void attachVideoViewLater(boolean z) {
        this.handler.post(() -> this.attachVideoView(z, false));
    }

    private void setBackgroundVisibility(int i) {
        if (this.backgroundView != null) {
            this.backgroundView.setVisibility(i);
        }
    }

    /**
     * Like the other resize helpers, this expects attachVideoView to have already created
     * aspectLayout on the handler.
     */
    private void applyExactFit() {
        // Mode 3 is RESIZE_MODE_FILL, which stretches to the view and ignores the aspect ratio, so
        // none is set.
        this.aspectLayout.setResizeMode(3);
    }

    private void applyAspectFill(float f) {
        // Mode 4 is RESIZE_MODE_ZOOM: the ratio is kept and the video is cropped to cover the
        // view.
        this.aspectLayout.setAspectRatio(f);
        this.aspectLayout.setResizeMode(4);
    }

    /**
     * Mode 0 is RESIZE_MODE_FIT, which letterboxes the video at the given ratio.
     */
    private void applyAspectFit(float f) {
        this.aspectLayout.setAspectRatio(f);
        this.aspectLayout.setResizeMode(0);
    }

    @Override // app.scheduling.VideoViewContract.VideoViewListener
    public final void onFirstFrame() {
        // Recorded even before any layout exists, so a layout built later is not hidden. Runs on
        // the caller's thread, not through the handler.
        this.surfaceVisible = true;
        if (this.aspectLayout != null) {
            this.aspectLayout.setVisibility(View.VISIBLE);
        }
    }

    @Override // app.scheduling.VideoViewContract.VideoViewListener
    public final void onPlayerReady() {
        // Releases the thread waiting in onSurfaceAvailable. Calling this before onSurfaceReady
        // has created the latch throws NullPointerException.
        this.readyLatch.countDown();
    }

    @Override // app.scheduling.VideoViewContract.VideoViewListener
    public final void releaseSurface() {
        // Gives the current renderer's surface to the callback again, but only when the surface is
        // still valid. With no renderer nothing happens.
        if (this.renderer != null) {
            Surface surface = this.renderer.getSurface();
            if (surface.isValid()) {
                this.callback.setSurface(surface);
            }
        }
    }
}
