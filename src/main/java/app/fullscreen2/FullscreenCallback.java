/*
 * Declares the fullscreen hooks: layout parameters, hiding UI, orientation locking, and entering
 * or leaving fullscreen.
 */
package app.fullscreen2;

import android.view.ViewGroup;

public interface FullscreenCallback {

    void applyLayoutParams(ViewGroup.LayoutParams params);

    void setUiHidden(boolean hidden);

    void setOrientationLocked(boolean locked);

    void exitFullscreen();

    void enterFullscreen();
}
