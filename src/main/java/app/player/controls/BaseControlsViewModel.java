/*
 * Keeps an overlay controller next to the base controls controller and gives subclasses final
 * helpers to show or hide it.
 */
package app.player.controls;

import androidx.annotation.NonNull;

import app.core.events.ControlsDispatcher;

import overlay.OverlayController;

public abstract class BaseControlsViewModel extends BaseControlsController {

    private OverlayController overlayController;

    public BaseControlsViewModel(
            @NonNull ControlsDispatcher controlsDispatcher,
            @NonNull OverlayController overlayController
    ) {
        super(controlsDispatcher);

        this.overlayController = overlayController;
    }

    protected final void hideOverlay() {
        overlayController.hide();
    }

    @Override
    public void release() {
        super.release();

        // Once this is cleared, showOverlay and hideOverlay would throw NullPointerException, so
        // neither may run after release.
        overlayController = null;
    }

    protected final void showOverlay() {
        overlayController.show();
    }

}
