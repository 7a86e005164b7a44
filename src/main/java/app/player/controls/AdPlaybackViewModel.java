package app.player.controls;

import androidx.annotation.NonNull;
import androidx.lifecycle.MutableLiveData;

import com.jwplayer.pub.api.configuration.PlayerConfig;

import app.ads.AdConfig;
import app.core.events.AdEventDispatcher;
import app.core.events.ControlsDispatcher;
import app.core.events.types.AdEvent;
import app.core.listeners.AdListener2;
import app.core.listeners.PlaybackListener;
import app.event.AdBreakEvent;
import app.event.AdClickEvent;
import app.player.state.PlayerStateHolder;
import ui.controls.OverlayManager;
import ui.controls.VisibilityListener;

/**
 * Controller that manages ad playback inputs.
 */
public final class AdPlaybackViewModel extends AbstractOverlayController implements PlaybackListener, AdListener2 {

    /**
     * True exactly when the last attach found a non-null ad config.
     */
    public MutableLiveData<Boolean> hasAds;

    /**
     * Null until attach runs, and null afterwards when the player settings carry no ad config.
     */
    public AdConfig adConfig;

    private AdEventDispatcher adEvents;

    /**
     * Initialize component models and content state providers.
     * @param stateHolder View settings to configure behavior while ads are playing.
     * @param listener View state callback updated upon visibility updates.
     * @param overlay View state callback for controls overlay behavior.
     * @param configure Controllable toggle
     * @param events Ad playback event provider
     */
    public AdPlaybackViewModel(@NonNull PlayerStateHolder stateHolder,
                               @NonNull VisibilityListener listener,
                               @NonNull OverlayManager overlay,
                               @NonNull ControlsDispatcher configure,
                               @NonNull AdEventDispatcher events) {
        super(configure, overlay, stateHolder, listener);
        adEvents = events;
        hasAds = new MutableLiveData<>(false);

    }

    /**
     * Display control stack upon Ad Break start event.
     * @param event AdClickEvent that contains info
     */
    @Override
    public void onAdBreakStart(AdClickEvent event) {
        // Shows the control stack at a break only if an ad config exists. Without one, the break
        // leaves it hidden.
        setVisible(adConfig != null);
    }

    /**
     * Dismiss all ad playback when Ad Break ends.
     */
    @Override
    public void onAdBreakEnd(AdBreakEvent event) {
        setVisible(false);
    }

    /**
     * Toggle ad playback component availability.
     * @param active If ad playback is active.
     */
    public void setAdPlaybackAllowed(boolean active) {
        // Requests are applied when there is no ad config or the config is ready. A config that is
        // not ready yet makes this call do nothing.
        if (adConfig == null || adConfig.isReady()) {
            setVisible(active);
            if (active) {
                showOverlay();
            }
        }
    }

    /**
     * Hide ad playback components.
     */
    @Override
    public void onHide() {
        // Hiding is passed on only for a ready ad config. With no config, or one not ready, onHide
        // leaves the overlay as it is.
        if (adConfig != null && adConfig.isReady()) {
            super.onHide();
        }
    }

    /**
     * Reset listeners and player controls settings.
     */
    @Override
    public void attach(PlayerConfig config) {
        super.attach(config);
        adConfig = config.g();
        // Both hasAds and the initial visibility follow whether the value read above is null.
        hasAds.setValue(adConfig != null);
        setVisible(adConfig != null);
        adEvents.addListener(AdEvent.AD_BREAK_START, this);
        adEvents.addListener(AdEvent.AD_BREAK_END, this);
    }

    /**
     * Disable listeners to stop receiving events.
     */
    @Override
    public void detach() {
        super.detach();
        adEvents.removeListener(AdEvent.AD_BREAK_START, this);
        adEvents.removeListener(AdEvent.AD_BREAK_END, this);
    }

    /**
     * Release remaining player state and dispatch object references.
     */
    @Override
    public void release() {
        super.release();
        // Detach uses adEvents, so it must run before this.
        adEvents = null;
    }
}
