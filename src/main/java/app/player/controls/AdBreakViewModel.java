package app.player.controls;

import androidx.lifecycle.LiveData;
import androidx.lifecycle.MutableLiveData;

import app.core.events.AdEventDispatcher;
import app.core.events.ControlsDispatcher;
import app.core.events.PlaybackStateDispatcher;
import app.core.events.PlaylistDispatcher;
import app.core.events.types.AdEvent;
import app.core.events.types.PlayerEventType;
import app.core.events.types.PlaylistEventType;
import app.core.listeners.AdListener2;
import app.core.listeners.PauseListener;
import app.core.listeners.PlayListener;
import app.core.listeners.PlaybackListener;
import app.core.listeners.PositionListener;
import app.event.AdBreakEvent;
import app.event.AdClickEvent;
import app.event.AdStartEvent;
import app.event.PlayEvent;
import app.event.PlaylistItemEvent;
import app.webbridge.WebBridge;

/**
 * Controller that manages the overall Ad Break flow.
 */
public final class AdBreakViewModel extends BaseControlsController implements PlaybackListener, AdListener2, PauseListener, PositionListener, PlayListener {
    /**
     * adBreakActive, contentPlaying and adBreakVisible are three separate flags. Ad break start
     * and end set all three together, but setControlsVisible and the playback callbacks each
     * change only one of them.
     */
    private MutableLiveData<Boolean> contentPlaying;
    private MutableLiveData<Boolean> adBreakActive;
    public MutableLiveData<Boolean> adBreakVisible;
    private boolean controlsVisible = true;
    private final PlaylistDispatcher playlistEvents;
    private AdEventDispatcher adEvents;
    private final PlaybackStateDispatcher playEvents;
    private final WebBridge webBridge;

    public AdBreakViewModel(ControlsDispatcher configure,
                            WebBridge bridge,
                            PlaylistDispatcher playlistEvents,
                            AdEventDispatcher adEvents,
                            PlaybackStateDispatcher playEvents) {
        super(configure);
        this.webBridge = bridge;
        this.playlistEvents = playlistEvents;
        this.adEvents = adEvents;
        this.playEvents = playEvents;

        adBreakActive = new MutableLiveData<>();
        // Starts as true even though no AD_BREAK_START has arrived. It stays true until an ad
        // break end or setControlsVisible writes it.
        adBreakActive.setValue(true);

        // Hides the controller through the base class visibility. The overlay flag created on the
        // next line is a separate value and starts false.
        setVisible(false);
        adBreakVisible = new MutableLiveData<>(false);
        contentPlaying = new MutableLiveData<>();
        contentPlaying.setValue(false);

        // The release method removes these same five registrations. Keep both lists in step, or a
        // dispatcher will keep calling this object after release.
        playlistEvents.addListener(PlaylistEventType.PLAYLIST_ITEM, this);
        adEvents.addListener(AdEvent.AD_BREAK_START, this);
        adEvents.addListener(AdEvent.AD_BREAK_END, this);
        adEvents.addListener(AdEvent.BEFORE_PLAY, this);
        playEvents.addListener(PlayerEventType.PLAY, this);
    }

    /**
     * Reflect the current ad break state, and update content overlay info.
     *
     * @param event AdClickEvent that contains info
     */
    @Override
    public void onAdBreakStart(AdClickEvent event) {
        adBreakActive.setValue(true);
        contentPlaying.setValue(false);
        adBreakVisible.setValue(true);
    }

    /**
     * Reflect the end of the Ad Break, and update content overlay info.
     */
    @Override
    public void onAdBreakEnd(AdBreakEvent event) {
        adBreakActive.setValue(false);
        contentPlaying.setValue(true);
        adBreakVisible.setValue(false);
    }

    /**
     * Trigger a display click event in the web player.
     */
    public void triggerDisplayClick() {
        // With the given arguments this yields trigger('displayClick', {}); so the script sent is
        // playerInstance.trigger('displayClick', {});
        String eventCode = String.format("trigger('%s', %s);", "displayClick", "{}");
        webBridge.webPlayer.executeScript(String.format("playerInstance.%s", eventCode), true, true);
    }

    /**
     * Check if content is currently playing.
     *
     * @return LiveData Boolean
     */
    public LiveData<Boolean> getContentPlaying() {
        return contentPlaying;
    }

    /**
     * Check if current ad playback is active.
     *
     * @return Boolean
     */
    public LiveData<Boolean> getAdBreakActive() {
        return adBreakActive;
    }

    /**
     * Reflect the visibility state of the controls UI.
     *
     * @param visible If the controls UI is visible
     */
    public void setControlsVisible(boolean visible) {
        controlsVisible = visible;
        // This also overwrites adBreakActive with the controls visibility. Observers of
        // getAdBreakActive see that value until the next ad break start or end sets it again.
        adBreakActive.setValue(visible);
    }

    /**
     * Stop event listening and remove controller state.
     */
    @Override
    public void release() {
        super.release();
        playlistEvents.removeListener(PlaylistEventType.PLAYLIST_ITEM, this);
        adEvents.removeListener(AdEvent.AD_BREAK_START, this);
        adEvents.removeListener(AdEvent.AD_BREAK_END, this);
        adEvents.removeListener(AdEvent.BEFORE_PLAY, this);
        playEvents.removeListener(PlayerEventType.PLAY, this);
        // Only adEvents can be cleared, because the other dispatchers are final. A second release
        // call would reach adEvents.removeListener with null.
        adEvents = null;
    }

    /**
     * Ensure overlay is visible when playback starts.
     *
     * @param relay Play event data
     */
    @Override
    public void onItemStarted(PlayEvent relay) {
        // Shows the overlay on every play event, including one that comes after an ad break end
        // has hidden it.
        adBreakVisible.setValue(true);
    }

    /**
     * Update content overlay visibility and content state based on playlist start.
     *
     * @param relay Playlist data
     */
    @Override
    public void onPlaylistItem(PlaylistItemEvent relay) {
        // A new item counts as not yet playing content. The overlay stays until an ad break end or
        // the pause callback hides it.
        contentPlaying.setValue(false);
        adBreakVisible.setValue(true);
    }

    /**
     * Remove the content overlay on ad start.
     *
     * @param event AdStartEvent that contains info
     */
    @Override
    public void onItemPaused(AdStartEvent event) {
        adBreakVisible.setValue(false);
    }

}
