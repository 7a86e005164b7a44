/*
 * Lets the video view give up its real surface. onPlaceholderRequested saves the selected index-0
 * track, moves the player onto a PlaceholderSurface and tears down the renderer. onResume restores
 * that track and rebuilds the view. While waitingForSurface is set, the base class's
 * onSurfaceReady builds nothing, so only onResume ends the placeholder phase. onSuspend with true
 * detaches the view the same way, without a placeholder.
 */
package app.videoview;

import android.content.Context;
import android.os.Handler;

import com.google.android.exoplayer2.video.PlaceholderSurface;
import com.jwplayer.pub.view.JWPlayerView;

import app.logging.PlayerSettings;

public final class PlaceholderVideoView extends BaseVideoView {
    /**
     * The placeholder most recently given to the callback; each request replaces it and releases
     * the old one.
     */
    private PlaceholderSurface placeholderSurface;
    public PlaceholderVideoView(Context context, JWPlayerView jWPlayerView, Handler handler, PlayerSettings playerSettings) {
        super(context, jWPlayerView, handler, playerSettings);
    }

    @Override // app.scheduling.VideoViewContract.VideoViewListener
    public final void onSuspend(boolean z) {
        if (z) {
            detachVideoView();
        }
    }

    private void detachVideoView() {
        // Reset so the next attachVideoView may hide its layout again until a first frame arrives.
        this.surfaceVisible = false;
        if (this.renderer != null) {
            // The listener is removed before the surface is released, so this renderer's surface
            // events no longer reach the callback.
            this.renderer.setSurfaceCallback(null);
            this.renderer.getSurface().release();
            this.aspectLayout.removeView(this.renderer.getView());
            // Nulling the renderer lets onSurfaceReady or onResume build a new one.
            this.renderer = null;
        }
        // The layout leaves the player view later, on the handler. aspectLayout itself is kept, so
        // this removes the most recently built layout.
        this.handler.post(() -> removeViewIfAttached());
    }

    private void removeViewIfAttached() {
        if (this.aspectLayout != null) {
            this.playerView.removeView(this.aspectLayout);
        }
    }

    @Override // app.scheduling.VideoViewContract.VideoViewListener
    public final void onResume() {
        // Does nothing unless a placeholder request is pending.
        if (this.waitingForSurface) {
            if (this.callback != null) {
                // Restores the index saved in onPlaceholderRequested. With no callback, the saved
                // index is dropped anyway.
                this.callback.setSelectedTrack(0, this.savedTrackIndex);
            }
            if (this.renderer == null) {
                boolean useTextureVideoView = settings.config.useTextureView();
                // Rebuilt with hideUntilFirstFrame false, so the new layout is visible at once
                // unless already hidden otherwise.
                attachVideoViewLater(useTextureVideoView);
            }
            this.savedTrackIndex = -1;
            this.waitingForSurface = false;
        }
    }

    @Override // app.scheduling.VideoViewContract.VideoViewListener
    public final void onPlaceholderRequested() {
        if (this.callback != null) {
            // With no callback the request is ignored and the current view stays attached.
            this.waitingForSurface = true;
            this.savedTrackIndex = this.callback.getSelectedTrack(0);
            PlaceholderSurface previousSurface = this.placeholderSurface;
            this.placeholderSurface = PlaceholderSurface.newInstanceV17(this.context, false);
            // The new placeholder is set before the previous one is released, so the previous one
            // is released only after the player has moved off it.
            this.callback.setSurface(this.placeholderSurface);
            if (previousSurface != null) {
                previousSurface.release();
            }
            detachVideoView();
        }
    }
}
