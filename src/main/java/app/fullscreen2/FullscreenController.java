/*
 * Implements the fullscreen callback by driving two delegates and the player together. Entering
 * and exiting each call the orientation delegate first, then the system UI delegate, then the
 * player's setFullscreen. All three get true on entry and false on exit, so the player is told of
 * the change only after both delegates. Orientation locking hands the caller's flag straight to
 * the orientation delegate.
 */
package app.fullscreen2;

import android.view.ViewGroup;

import com.jwplayer.pub.api.fullscreen.delegates.DeviceOrientationDelegate;
import com.jwplayer.pub.api.fullscreen.delegates.SystemUiDelegate;

import playerapi.FullscreenPlayer;

public class FullscreenController implements FullscreenCallback {
    private FullscreenPlayer player;
    private DeviceOrientationDelegate orientationDelegate;
    private SystemUiDelegate systemUiDelegate;

    public FullscreenController(FullscreenPlayer player, DeviceOrientationDelegate orientationDelegate, SystemUiDelegate systemUiDelegate) {
        this.player = player;
        this.orientationDelegate = orientationDelegate;
        this.systemUiDelegate = systemUiDelegate;
    }

    @Override
    public void applyLayoutParams(ViewGroup.LayoutParams layoutParams) {
    }

    @Override
    public void setUiHidden(boolean hidden) {
    }

    @Override
    public void setOrientationLocked(boolean locked) {
        orientationDelegate.k(locked);
    }

    @Override
    public void exitFullscreen() {
        orientationDelegate.l(false);
        systemUiDelegate.g(false);
        player.setFullscreen(false);
    }

    @Override
    public void enterFullscreen() {
        orientationDelegate.l(true);
        systemUiDelegate.g(true);
        player.setFullscreen(true);
    }
}
