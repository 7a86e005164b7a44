package app.player.controls;

import androidx.annotation.CallSuper;
import androidx.annotation.NonNull;
import androidx.lifecycle.LiveData;
import androidx.lifecycle.MutableLiveData;

import com.jwplayer.pub.api.configuration.PlayerConfig;

import events.ControlsToggleEvent;

import eventtypes.ControlsEventType;

import listeners.ControlsEventListener;

import app.core.events.ControlsDispatcher;

/**
 * Base abstraction for all player control-related controllers
 * Provides common infrastructure for managing visibility, attachment lifecycle, and dispatcher event subscriptions
 * Subclasses extend this class to implement UI specific behavior
 *
 * <h2>Implements {@link ControlsEventListener} to respond to {@link ControlsToggleEvent} events</h2>
 */
public abstract class BaseControlsController implements ControlsEventListener {
    /** Player event dispatcher */
    protected ControlsDispatcher eventBus;

    /** Whether this controller is currently attached */
    protected boolean attached;

    /** Current visibility state of controls */
    private MutableLiveData<Boolean> visibleState;

    /** Whether controls are enabled */
    public MutableLiveData<Boolean> controlsEnabled;

    /**
     * Constructs a new {@link BaseControlsController} with initialized visibilty state.
     *
     * @param eventBus Player event dispatcher
     */
    public BaseControlsController(@NonNull ControlsDispatcher eventBus) {
        this.eventBus = eventBus;
        this.visibleState = new MutableLiveData<>(false);
        this.controlsEnabled = new MutableLiveData<>(false);
    }

    /**
     * Exposes the current visibility state of the controls.
     *
     * @return {@link LiveData} representing whether the controls are visible.
     */
    @NonNull
    public LiveData<Boolean> getVisibleState() {
        return visibleState;
    }

    /**
     * Sets the visibility state of the controls.
     *
     * @param show Determines if the controls should be visible.
     */
    public void setVisible(Boolean show) {
        LiveData<Boolean> state = visibleState;
        boolean currentState = false;
        // A null current value counts as hidden.
        if (state.getValue() != null) {
            currentState = state.getValue();
        }
        boolean shouldDisplay = false;
        if (show != null) {
            shouldDisplay = show;
        }
        // Writes only on a real change, or when the value was null, to avoid redundant observer
        // notifications. A null show is stored as null, not false.
        if (currentState != shouldDisplay || visibleState.getValue() == null) {
            visibleState.setValue(show);
        }
    }

    /**
     * Attaches this controller to a new player session.
     *
     * <p>Sets initial visibility state and registers listeners for
     * controls-related events.</p>
     *
     * @param config Active player configuration
     */
    @CallSuper
    public void attach(PlayerConfig config) {
        // Re-attaching first detaches, so the listener is never added twice.
        if (attached) {
            detach();
        }
        // Visibility is reset before enabling, so every session starts hidden with controls on.
        setVisible(false);
        eventBus.addListener(ControlsEventType.CONTROLS, this);
        setControlsEnabled(true);
        attached = true;
    }

    /**
     * Updates the enabled/disabled state of the controls.
     *
     * @param enabled Whether controls should be enabled.
     */
    public void setControlsEnabled(Boolean enabled) {
        controlsEnabled.setValue(enabled);
    }

    /**
     * <p>Unregisters from controls events.</p>
     */
    @CallSuper
    public void detach() {
        eventBus.removeListener(ControlsEventType.CONTROLS, this);
        attached = false;
    }

    /**
     * Releases event subscriptions and cleans up listener references.
     */
    @CallSuper
    public void release() {
        detach();
        // Nulled after detach, because detach dereferences eventBus. Calling detach again after
        // release throws.
        eventBus = null;
    }
    /**
     * Handles {@link ControlsToggleEvent} events.
     *
     * <p>Updates the enabled/disabled state of controls based on the given event.</p>
     *
     * @param event The event indicating whether controls should be enabled or disabled.
     */
    @Override
    public void onControlsToggled(ControlsToggleEvent event) {
        setControlsEnabled(event.isEnabled());
    }
}
