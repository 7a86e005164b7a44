/*
 * Backs a chapter list panel: it exposes entries, current title and loading state straight from a
 * ChapterController, loads thumbnails by entry timestamp and turns a selection into a seek.
 * Opening the panel makes it visible and pauses playback; closing hides it and resumes.
 * controlsVisible is kept equal to visible and enabled, with null visible read as false and null
 * enabled as true, whichever setter runs. playlistOpen follows the flag of player state events,
 * and attach registers with the fullscreen dispatcher, which detach undoes.
 */
package app.player.controls;

import android.graphics.Bitmap;

import androidx.annotation.NonNull;
import androidx.lifecycle.LiveData;
import androidx.lifecycle.MutableLiveData;

import com.jwplayer.pub.api.configuration.PlayerConfig;

import java.util.List;

import app.event.PlayerStateEvent;

import listeners.PlayerStateListener;

import app.core.events.ControlsDispatcher;
import app.core.events.FullscreenEventDispatcher;

import eventtypes.FullscreenEventType;

import app.chapters.ChapterController;

import app.bridge.PlayerControls;

import thumbnails.ThumbnailProvider;

import sortable.SortableEntry;

import playlist.PlaylistViewCallbacks;

public final class PlaylistControlsViewModel extends BaseControlsController implements
        PlayerStateListener, PlaylistViewCallbacks {

    /**
     * Written only inside setVisible and setControlsEnabled, each time before the matching super
     * call.
     */
    public MutableLiveData<Boolean> controlsVisible;

    private MutableLiveData<Boolean> playlistOpen;

    private ChapterController playlistSource;

    private ThumbnailProvider thumbnails;

    private final PlayerControls playerControls;

    private FullscreenEventDispatcher tracker;

    public PlaylistControlsViewModel(
            @NonNull ControlsDispatcher controlsDispatcher,
            FullscreenEventDispatcher tracker,
            ChapterController playlistSource,
            ThumbnailProvider thumbnails,
            PlayerControls playerControls
    ) {
        super(controlsDispatcher);

        // Both start at false, so observers see a hidden, closed panel before any event.
        this.playlistOpen = new MutableLiveData<>(false);
        this.controlsVisible = new MutableLiveData<>(false);

        this.tracker = tracker;
        this.playlistSource = playlistSource;
        this.thumbnails = thumbnails;
        this.playerControls = playerControls;
    }

    /**
     * Example: visible true with controlsEnabled false gives controlsVisible false; visible null
     * with enabled unset gives false. The original, possibly null, value still goes to super.
     */
    @Override
    public final void setVisible(Boolean visible) {
        boolean isVisible = visible != null ? visible : false;

        boolean isControlsEnabled = this.controlsEnabled.getValue() != null ?
                this.controlsEnabled.getValue() : true;

        if (!isControlsEnabled) {
            controlsVisible.setValue(false);
        } else {
            controlsVisible.setValue(isVisible);
        }

        super.setVisible(visible);
    }


    @Override
    public final void setControlsEnabled(Boolean enabled) {
        // Reads the current visible value before super stores the new enabled value, mirroring
        // setVisible.
        boolean isVisible = getVisible().getValue() != null ? getVisible().getValue() : false;

        boolean isControlsEnabled = enabled != null ? enabled : true;

        if (!isControlsEnabled) {
            controlsVisible.setValue(false);
        } else {
            controlsVisible.setValue(isVisible);
        }

        super.setControlsEnabled(enabled);
    }

    @Override
    public final void attach(PlayerConfig playerConfig) {
        super.attach(playerConfig);

        tracker.addListener(FullscreenEventType.FULLSCREEN, this);
    }

    @Override
    public final void detach() {
        super.detach();

        tracker.removeListener(FullscreenEventType.FULLSCREEN, this);
    }

    /**
     * tracker is nulled here, so detach must run before release; getThumbnail also fails
     * afterwards.
     */
    @Override
    public final void release() {
        super.release();
        this.tracker = null;
        this.thumbnails = null;
    }

    @Override
    public final void onPlayerStateChanged(PlayerStateEvent eventBus) {
        playlistOpen.setValue(eventBus.isFlag());
    }

    /**
     * Seeks to the entry's timestamp; getThumbnail looks entries up by the same value.
     */
    public final void selectItem(SortableEntry item) {
        this.playerControls.seek(item.getTimestamp());
    }

    @Override
    public final void openPlaylist() {
        setVisible(true);
        this.playerControls.pause();
    }

    public final void closePlaylist() {
        setVisible(false);
        this.playerControls.play();
    }

    @Override
    public final LiveData<String> getItemTitle() {
        return this.playlistSource.currentTitle;
    }

    @Override
    public final LiveData<Boolean> getLoadingState() {
        return this.playlistSource.hasChapters;
    }

    @Override
    public final LiveData<List<SortableEntry>> getPlaylistItems() {
        return this.playlistSource.chapters;
    }

    public final LiveData<Boolean> isPlaylistOpen() {
        return playlistOpen;
    }

    public final Bitmap getThumbnail(SortableEntry item) {
        return this.thumbnails.load(item.getTimestamp());
    }

}
