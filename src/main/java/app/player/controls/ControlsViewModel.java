package app.player.controls;

import android.os.Handler;

import androidx.annotation.NonNull;
import androidx.lifecycle.LiveData;
import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.Observer;

import com.jwplayer.pub.api.configuration.PlayerConfig;
import com.jwplayer.pub.api.media.adaptive.QualityLevel;

import java.util.Arrays;
import java.util.HashMap;
import java.util.List;

import app.bridge.PlayerControls;
import app.core.events.ControlsDispatcher;
import app.core.events.FullscreenEventDispatcher;
import app.core.events.PlaylistDispatcher;
import app.core.events.types.FullscreenEventType;
import app.core.events.types.PlaylistEventType;
import app.core.listeners.ControlsEnabledListener;
import app.core.listeners.PlayListener;
import app.event.PlayerStateEvent;
import app.event.PlaylistItemEvent;
import app.webplayer.PlayerStateSource;
import player2.PlayerState;
import player2.UiComponent;
import ui.controls.ComponentModel;
import ui.controls.ControlsListener;
import ui.controls.ControlsVisibility;
import ui.controls.VisibilityListener;

/**
 * Controller that manages Player Controls events.
 */
public final class ControlsViewModel extends BaseControlsController implements ControlsEnabledListener, PlayListener {

    /**
     * Holds an entry only for components whose visibility LiveData already has a value. A
     * component with no value yet is absent rather than false.
     */
    private MutableLiveData<HashMap<UiComponent, Boolean>> visibilityMap;
    private MutableLiveData<Boolean> anyPlaying;
    private MutableLiveData<Boolean> controlsEnabled2;
    private MutableLiveData<Boolean> cardVisible;
    private MutableLiveData<QualityLevel> qualityLevel;
    private MutableLiveData<String> titleText;
    private MutableLiveData<UiComponent> focusedItem;
    /**
     * Last visibility sent to the ControlsListener list. Listeners are told only when this
     * changes.
     */
    boolean lastShown = false;
    private PlaylistDispatcher playlistEvents;
    private FullscreenEventDispatcher viewEvents;
    /**
     * Player state captured when the controls were last shown. Hiding resumes playback only if
     * this was PLAYING.
     */
    private PlayerState playerState;
    private final PlayerControls wakeLockManager;
    private PlayerStateSource stateSource;
    private List<ControlsListener> listeners;
    private VisibilityListener visibilityListener;
    private Handler handler;
    private QualitySubmenu qualityModel;
    private CaptionsSubmenu extraModel;
    private AdModel adModel;
    private NextUpModel nextUpModel;
    /**
     * Observers are kept in fields because removeObserver needs the same instance that was
     * registered. A fresh method reference in detach would be a different object and remove
     * nothing.
     */
    private Observer playlistStateObserver;
    private Observer adStateObserver;
    private Observer nextUpStateObserver;
    private Observer extraStateObserver;
    private Observer playlistFlagObserver;
    private Observer adFlagObserver;
    private Observer titleObserver;
    private Observer extraFlagObserver;
    private final Runnable registerTask = this::registerObservers;

    /**
     * Initialize component models and content state providers.
     *
     * @param configure  Controllable toggle
     * @param playlist   Playlist event provider
     * @param view       Fullscreen event provider
     * @param quality    View state holder that tracks quality selection state
     * @param extra      View state holder that tracks additional component state
     * @param ad         View state holder that tracks ad component state
     * @param nextUp     View state holder that tracks Next up component state
     * @param handler    Container for initialization functions
     * @param wakeLock   Player action manager
     * @param state      Player playback state
     * @param viewState  View state callbacks
     * @param controller View state callback for unique component visibility updates
     */
    public ControlsViewModel(@NonNull ControlsDispatcher configure,
                             @NonNull PlaylistDispatcher playlist,
                             @NonNull FullscreenEventDispatcher view,
                             @NonNull QualitySubmenu quality,
                             @NonNull CaptionsSubmenu extra,
                             @NonNull AdModel ad,
                             @NonNull NextUpModel nextUp,
                             @NonNull Handler handler,
                             @NonNull PlayerControls wakeLock,
                             @NonNull PlayerStateSource state,
                             @NonNull List<ControlsListener> viewState,
                             @NonNull VisibilityListener controller) {
        super(configure);
        this.playlistEvents = playlist;
        this.viewEvents = view;
        this.wakeLockManager = wakeLock;
        this.stateSource = state;
        this.listeners = viewState;
        this.visibilityListener = controller;
        this.handler = handler;
        this.qualityModel = quality;
        this.extraModel = extra;
        this.adModel = ad;
        this.nextUpModel = nextUp;

        this.visibilityMap = new MutableLiveData<>();
        this.anyPlaying = new MutableLiveData<>();
        this.controlsEnabled2 = new MutableLiveData<>();
        this.cardVisible = new MutableLiveData<>();
        this.qualityLevel = new MutableLiveData<>();
        this.titleText = new MutableLiveData<>();
        this.focusedItem = new MutableLiveData<>();

    }

    /**
     * Update visibility of active selection cards based on current selections.
     *
     * @param flag Current selection visibility
     */
    private void onOverlayHidden(Object flag) {
        // The flag value is ignored. Any change shows the card and hides the controls.
        cardVisible.setValue(true);
        setVisible(false);
    }

    /**
     * Update visibility of active title card and selection.
     *
     * @param title Active title
     */
    private void onTitleUpdated(Object title) {
        // The nextUp flag value must be a String or null; any other type throws ClassCastException
        // here.
        titleText.setValue((String) title);
        cardVisible.setValue(true);
        setVisible(false);
    }

    /**
     * Minimize currently displayed controls.
     *
     * @param relay Component flag value
     */
    private void onExtraHidden(Object relay) {
        cardVisible.setValue(true);
        setVisible(false);
    }

    /**
     * Update active selection and visibility of selection card.
     *
     * @param level Active quality level
     */
    private void onQualityUpdated(Object level) {
        // The quality flag value must be a QualityLevel or null; any other type throws
        // ClassCastException here.
        qualityLevel.setValue((QualityLevel) level);
        cardVisible.setValue(true);
        setVisible(false);
    }

    /**
     * Recompute component visibility when a component's visibility changes.
     *
     * @param flag Component visibility
     */
    private void onPlaylistStateChanged(Object flag) {
        updateVisibility();
    }

    /**
     * Recompute component visibility when a component's visibility changes.
     *
     * @param flag Component visibility
     */
    private void onAdStateChanged(Object flag) {
        updateVisibility();
    }

    /**
     * Recompute component visibility when a component's visibility changes.
     *
     * @param flag Component visibility
     */
    private void onNextUpStateChanged(Object flag) {
        updateVisibility();
    }

    /**
     * Collect the visibility of each component and hide the controls when none is visible.
     */
    private void updateVisibility() {
        // Example: quality true, ad without a value, extra and nextUp false gives a map of
        // {quality: true, extra: false, nextUp: false}, and anyPlaying is true.
        HashMap<UiComponent, Boolean> newVisibility = new HashMap<>();
        UiComponent firstVisible = null;

        for (ComponentModel component : Arrays.asList(qualityModel, adModel, extraModel, nextUpModel)) {
            Boolean visible = component.getVisible().getValue();
            if (visible != null) {
                newVisibility.put(component.getComponent(), visible);

                // The list order only decides which visible component is found first. Only whether
                // one exists is used below.
                if (visible && firstVisible == null) {
                    firstVisible = component.getComponent();
                }
            }
        }
        boolean anyVisible = firstVisible != null;
        anyPlaying.setValue(anyVisible);
        visibilityMap.setValue(newVisibility);
        // This only ever hides. Showing the controls is left to other callers of setVisible.
        if (!anyVisible) {
            setVisible(false);
        }
    }

    /**
     * Register listeners to receive component updates.
     */
    private void registerObservers() {
        if (playlistStateObserver != null) {
            return;
        }
        // All four state handlers just call updateVisibility, so it does not matter which state
        // observer goes to which model. The flag handlers differ: the quality flag handler casts
        // to QualityLevel and the title handler casts to String.
        playlistStateObserver = this::onExtraStateChanged;
        adStateObserver = this::onNextUpStateChanged;
        nextUpStateObserver = this::onAdStateChanged;
        extraStateObserver = this::onPlaylistStateChanged;
        playlistFlagObserver = this::onQualityUpdated;
        adFlagObserver = this::onExtraHidden;
        titleObserver = this::onTitleUpdated;
        extraFlagObserver = this::onOverlayHidden;

        // observeForever has no lifecycle owner, so these observers stay registered until detach
        // removes them. A model that already holds a value calls its observer straight away, so
        // flag observers can hide the controls at registration.
        qualityModel.getVisible().observeForever(playlistStateObserver);
        adModel.getVisible().observeForever(adStateObserver);
        nextUpModel.getVisible().observeForever(nextUpStateObserver);
        extraModel.getVisible().observeForever(extraStateObserver);
        qualityModel.getFlag().observeForever(playlistFlagObserver);
        adModel.getFlag().observeForever(adFlagObserver);
        nextUpModel.getFlag().observeForever(titleObserver);
        extraModel.getFlag().observeForever(extraFlagObserver);
    }

    /**
     * Recompute component visibility when a component's visibility changes.
     *
     * @param relay Component visibility
     */
    private void onExtraStateChanged(Object relay) {
        updateVisibility();
    }

    /**
     * Updates the Controls Visibility. On a change, notifies listeners, pauses playback if it
     * is playing when the controls are shown and resumes it when they are hidden, unless the
     * controls-enabled flag is set.
     *
     * @param visible Current visibility state
     */
    @Override
    public void setVisible(Boolean visible) {
        // A visibility that has not been set counts as false.
        boolean old = getVisibleState().getValue() != null ? getVisibleState().getValue() : false;
        boolean requestedVisibility = visible != null ? visible : false;
        // With no change there is no listener notification, no pause or resume, and no visibility
        // callback.
        if (old == requestedVisibility) {
            return;
        }
        super.setVisible(requestedVisibility);

        boolean enabled = getControlsEnabled().getValue() != null ? getControlsEnabled().getValue() : false;
        // Listeners see the controls as shown only when they are visible and the controls-enabled
        // flag is off.
        boolean controlsVisible = requestedVisibility && !enabled;
        if (controlsVisible != lastShown) {
            ControlsVisibility.setListenersVisible(listeners, controlsVisible);
        }
        Boolean enabledCheck = getControlsEnabled().getValue();
        Boolean enabledController = enabledCheck != null ? enabledCheck : false;
        if (requestedVisibility) {
            // Records the state at show time so that the matching hide can decide whether to
            // resume.
            playerState = stateSource.getState();
        }

        // Example: controls shown while PLAYING with the flag off pauses playback. Hiding them
        // later resumes it, because playerState still holds PLAYING.
        if (requestedVisibility && stateSource.getState() == PlayerState.PLAYING && !enabledController) {
            wakeLockManager.pause();
        }
        if (!requestedVisibility && playerState == PlayerState.PLAYING && !enabledController) {
            wakeLockManager.play();
        }

        // The visibility listener always gets the requested value, whatever the controls-enabled
        // flag says.
        visibilityListener.onVisibilityChanged(requestedVisibility);

        // Updated last so the comparison above uses the value from the previous call.
        lastShown = controlsVisible;
    }

    /**
     * Public facing access to title information.
     *
     * @return Active title
     */
    public LiveData<String> getTitle() {
        return titleText;
    }

    /**
     * Public facing access to quality level information.
     *
     * @return Quality level
     */
    public LiveData<QualityLevel> getQuality() {
        return qualityLevel;
    }

    /**
     * Public facing access to control visibility state.
     *
     * @return Boolean
     */
    public LiveData<Boolean> getControlsShown() {
        return anyPlaying;
    }

    /**
     * Register event listeners and reset state.
     *
     * @param config Player settings to load before components as connected.
     */
    @Override
    public void attach(PlayerConfig config) {
        super.attach(config);
        playlistEvents.addListener(PlaylistEventType.PLAYLIST_ITEM, this);
        viewEvents.addListener(FullscreenEventType.FULLSCREEN, this);
        // Resets every exposed value on each attach. The visibility map and focused item are left
        // as they were.
        anyPlaying.setValue(false);
        controlsEnabled2.setValue(false);
        cardVisible.setValue(false);
        qualityLevel.setValue(null);
        titleText.setValue("");
        // Seeds playerState so that a hide before any show compares against the state at attach.
        playerState = stateSource.getState();

        // Registration is posted rather than run now, so model changes before the handler runs
        // this task are not observed.
        handler.post(registerTask);
    }

    /**
     * Public facing access to focus information.
     *
     * @return Focused item data
     */
    public LiveData<UiComponent> getFocusedItem() {
        return focusedItem;
    }

    /**
     * Public facing access to control component data.
     *
     * @return HashMap buttons
     */
    public LiveData<HashMap<UiComponent, Boolean>> getVisibilityMap() {
        return visibilityMap;
    }

    /**
     * Public facing access to control component availability.
     *
     * @return Controls state
     */
    public LiveData<Boolean> getControlsEnabled() {
        return controlsEnabled2;
    }

    /**
     * Apply active focus to ui element.
     *
     * @param uiComponent Active Component
     */
    public void setFocusedItem(UiComponent uiComponent) {
        focusedItem.setValue(uiComponent);
    }

    /**
     * Toggle visibility of the component.
     *
     * @param visible Visibility state
     */
    public void setCardVisible(boolean visible) {
        cardVisible.setValue(visible);
    }

    /**
     * Check visibility of the active component.
     *
     * @return LiveData Boolean
     */
    public LiveData<Boolean> getCardVisible() {
        return cardVisible;
    }

    /**
     * Remove observers and stop listening for events.
     */
    @Override
    public void detach() {
        // Removes the same observer instances that registerObservers stored.
        super.detach();
        handler.removeCallbacks(registerTask);
        playlistEvents.removeListener(PlaylistEventType.PLAYLIST_ITEM, this);
        viewEvents.removeListener(FullscreenEventType.FULLSCREEN, this);
        qualityModel.getVisible().removeObserver(playlistStateObserver);
        adModel.getVisible().removeObserver(adStateObserver);
        nextUpModel.getVisible().removeObserver(nextUpStateObserver);
        extraModel.getVisible().removeObserver(extraStateObserver);
        qualityModel.getFlag().removeObserver(playlistFlagObserver);
        adModel.getFlag().removeObserver(adFlagObserver);
        nextUpModel.getFlag().removeObserver(titleObserver);
        extraModel.getFlag().removeObserver(extraFlagObserver);
        playlistStateObserver = null;
    }

    /**
     * Hide controls when the event flag is false, then store the flag.
     *
     * @param isEnabled Control state
     */
    @Override
    public void onControlsEnabledChanged(PlayerStateEvent isEnabled) {
        // Hides while the previous flag is still stored, so the resume check in setVisible uses
        // the old value. Example: going from true to false hides without resuming playback.
        if (!isEnabled.isFlag()) {
            setVisible(false);
        }
        controlsEnabled2.setValue(isEnabled.isFlag());
    }

    /**
     * Clear dispatcher and state references.
     */
    @Override
    public void release() {
        super.release();
        playlistEvents = null;
        viewEvents = null;
        stateSource = null;
    }

    /**
     * Hide controls when a playlist item begins.
     *
     * @param relay PlaylistItem information
     */
    @Override
    public void onPlaylistItem(PlaylistItemEvent relay) {
        setVisible(false);
    }

}
