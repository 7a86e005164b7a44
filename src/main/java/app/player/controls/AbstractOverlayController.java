package app.player.controls;

import androidx.annotation.CallSuper;
import androidx.annotation.NonNull;

import com.jwplayer.pub.api.configuration.PlayerConfig;

import app.core.events.ControlsDispatcher;
import app.player.state.OverlayStateHolder;

import ui.controls.Overlay;
import ui.controls.OverlayHost;
import ui.controls.OverlayManager;

/**
 * A controller for overlay UI elements that require
 * managing visibility through the OverlayManager.
 *
 * <p>This class centralizes state tracking for:
 * <ul>
 *   <li>controls visibility</li>
 *   <li>overlay manager visibilty</li>
 * </ul>
 * <p>Subclasses can be suppressed so that they stay hidden.</p>
 */

public abstract class AbstractOverlayController extends BaseOverlayController implements OverlayManager.Listener, Overlay {

    protected OverlayManager overlayManager;
    protected boolean suppressed = false;

    /**
     * Constructs a new AbstractOverlayController with required dependencies.
     *
     * @param eventBus      Central event bus for player controls.
     * @param overlayHost   Host responsible for rendering overlays in the UI.
     * @param overlayState  Holder with current overlays and player state.
     * @param overlayManager Manager that notifies this controller to show or hide.
     */
    public AbstractOverlayController(@NonNull ControlsDispatcher eventBus,
                                     @NonNull OverlayHost overlayHost,
                                     @NonNull OverlayStateHolder overlayState,
                                     @NonNull OverlayManager overlayManager) {
        super(eventBus, overlayHost, overlayState);
        this.overlayManager = overlayManager;
    }

    /**
     * Sets visibility of the overlay.
     * If suppressed, overlay will remain hidden regardless.
     *
     * @param visible Desired visibility state.
     */

    @Override
    public void setVisible(Boolean visible) {
        // Unboxes visible, so null throws here. Suppression forces hidden but does not re-hide an
        // overlay that is already showing until the next call.
        super.setVisible(visible && !suppressed);
    }

    /**
     * Called by OverlayManager when an overlay should hide.
     * Ensures the overlay is hidden.
     */
    @Override
    public void onHide() {
        // Goes through the overridable setVisible, so suppression and subclass rules still apply.
        setVisible(false);
    }

    /**
     * Called by OverlayManager if the overlay should be shown.
     * Ensures visibiliy is set to true.
     */
    @Override
    public final void onShow() {
        setVisible(true);
    }

    /**
     * Attaches this controller to the player session.
     *
     * <p>Registers this controller as a listener on the {@link OverlayManager} so it can:
     * <ul>
     *   <li>Show/hide the overlay in response to overlay manager events.</li>
     * </ul>
     * </p>
     *
     */
    @Override
    public void attach(PlayerConfig config) {
        super.attach(config);
        // Registered after super.attach, which may detach first. That order keeps re-attaching
        // from leaving this controller registered twice.
        overlayManager.listeners.add(this);
    }

    /**
     * Detaches this controller from the player session.
     *
     * <p>Unregisters this controller from the {@link OverlayManager} to stop receiving
     * overlay manager events.</p>
     *
     */
    @Override
    public void detach() {
        super.detach();
        // Runs after super.detach. release calls detach through the superclass before it nulls
        // overlayManager.
        overlayManager.listeners.remove(this);
    }

    /**
     * Releases resources held by this controller.
     *
     * <p>Currently clears the {@link #overlayManager} reference to allow garbage collection.</p>
     *
     */
    @Override
    public void release() {
        super.release();
        // Must stay after super.release, since that calls detach and detach dereferences
        // overlayManager.
        overlayManager = null;
    }

    /**
     * Sets whether this overlay is suppressed.
     *
     * <p>When{@code suppressed} is {@code true}, calls to {@link #setVisible(Boolean)}
     * with a {@code show} value will be treated as {@code false}.</p>
     *
     * @param suppressed {@code true} to suppress (hide) the overlay; {@code false} to allow it.
     */
    @Override
    @CallSuper
    public void setSuppressed(boolean suppressed) {
        // Only stores the flag. Callers must call setVisible again for it to take effect.
        this.suppressed = suppressed;
    }
}
