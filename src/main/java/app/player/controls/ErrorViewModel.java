package app.player.controls;

import androidx.annotation.NonNull;
import androidx.lifecycle.LiveData;
import androidx.lifecycle.MutableLiveData;

import com.jwplayer.pub.api.configuration.PlayerConfig;

import app.core.events.ControlsDispatcher;
import app.core.events.PlaybackStateDispatcher;
import app.core.events.PlaylistDispatcher;
import app.core.events.SetupDispatcher;
import app.core.events.types.EventType;
import app.core.events.types.PlayerEventType;
import app.core.events.types.PlaylistEventType;
import app.core.listeners.ErrorListener;
import app.core.listeners.ItemResetListener;
import app.core.listeners.PlayListener;
import app.event.ErrorEvent;
import app.event.IndexedNameEvent;
import app.event.PlaylistItemEvent;

/**
 * Controller that manages Player error inputs.
 */
public final class ErrorViewModel extends BaseControlsController implements ErrorListener, PlayListener, ItemResetListener {
    private MutableLiveData<String> errorMessage;
    private MutableLiveData<Integer> errorCode;
    private PlaybackStateDispatcher errorEvents;
    private PlaylistDispatcher playlistEvents;
    private SetupDispatcher setupEvents;

    /**
     * Initialize the Controller and listen to error event providers.
     *
     * @param setups  - Setup event provider
     * @param configure - Controllable toggle
     * @param playback  - Error provider
     * @param playlist - Playlist event provider
     */
    public ErrorViewModel(@NonNull SetupDispatcher setups, @NonNull ControlsDispatcher configure, @NonNull PlaybackStateDispatcher playback, @NonNull PlaylistDispatcher playlist) {
        // No listeners are registered here, only in attach. Errors raised before attach therefore
        // never reach this controller.
        super(configure);
        errorEvents = playback;
        playlistEvents = playlist;
        setupEvents = setups;
        errorMessage = new MutableLiveData<>();
        errorCode = new MutableLiveData<>();
    }

    /**
     * Retrieve the error code information
     *
     * @return LiveData Integer
     */
    @NonNull
    public LiveData<Integer> getErrorCode() {
        return errorCode;
    }

    /**
     * Retrieve the error message information
     *
     * @return LiveData String
     */
    @NonNull
    public LiveData<String> getErrorMessage() {
        return errorMessage;
    }

    /**
     * Activate listeners and reset error state.
     *
     * @param config Player settings.
     */
    @Override
    public void attach(PlayerConfig config) {
        super.attach(config);

        setupEvents.addListener(EventType.SETUP_ERROR, this);
        errorEvents.addListener(PlayerEventType.ERROR, this);
        playlistEvents.addListener(PlaylistEventType.PLAYLIST_ITEM, this);
        // An empty message with code -1 is the "no error" pair. onPlaylistItem writes the same
        // pair, so keep the two in step.
        errorMessage.setValue("");
        errorCode.setValue(-1);
    }

    /**
     * Display an error.
     *
     * @param errorRelay Error data
     */
    @Override
    public void onError(ErrorEvent errorRelay) {
        // Message and code are stored before the view is shown. An observer reacting to visibility
        // then reads the values of this error rather than the previous ones.
        errorMessage.setValue(errorRelay.getMessage());
        errorCode.setValue(errorRelay.getCode());
        setVisible(true);
    }

    /**
     * Display a reported error.
     *
     * @param indexedNameRelay Error data
     */
    @Override
    public void onPlayerError(IndexedNameEvent indexedNameRelay) {
        // For reported errors the event name becomes the message and the event index becomes the
        // code.
        errorMessage.setValue(indexedNameRelay.getName());
        errorCode.setValue(indexedNameRelay.getIndex());
        setVisible(true);
    }

    /**
     * Remove active listeners.
     */
    @Override
    public void detach() {
        super.detach();
        // Removes exactly what attach added. The controller can then be attached again without
        // double registration.
        setupEvents.removeListener(EventType.SETUP_ERROR, this);
        errorEvents.removeListener(PlayerEventType.ERROR, this);
        playlistEvents.removeListener(PlaylistEventType.PLAYLIST_ITEM, this);
    }

    /**
     * Clear dispatcher references.
     */
    @Override
    public void release() {
        // After this, attach or detach would dereference null dispatchers. Detach has to happen
        // before release.
        super.release();
        errorEvents = null;
        playlistEvents = null;
        setupEvents = null;
    }

    /**
     * Dismiss error message when a new item begins
     *
     * @param indexedRelay Playlist data
     */
    @Override
    public void onPlaylistItem(PlaylistItemEvent indexedRelay) {
        // Hides first, then clears to the "no error" pair that attach also uses.
        setVisible(false);
        errorMessage.setValue("");
        errorCode.setValue(-1);
    }
}
