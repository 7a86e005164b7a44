/*
 * View model for the player controls. It exposes LiveData for the item title, description and
 * image URL, cast availability and controls visibility, and it passes visibility flags to
 * setVisible in response to player events. attach seeds the LiveData from the PlayerConfig and
 * registers this object for nine event types across six dispatchers. detach removes the same nine
 * registrations, and release nulls every dispatcher and the player, so calls must run attach, then
 * detach, then release. Several handlers share one rule: they pass audioOnly || pendingState to
 * setVisible.
 */
package app.player.controls;

import androidx.annotation.NonNull;
import androidx.lifecycle.LiveData;
import androidx.lifecycle.MutableLiveData;

import com.jwplayer.pub.api.configuration.PlayerConfig;

import app.core.events.AdEventDispatcher;
import app.core.events.CastDispatcher;
import app.core.events.ControlsDispatcher;
import app.core.events.FullscreenEventDispatcher;
import app.core.events.PlaybackStateDispatcher;
import app.core.events.PlaylistDispatcher;
import app.core.events.SetupDispatcher;
import app.event.AdStartEvent;
import app.event.AdStateEvent;
import app.event.IndexedNameEvent;
import app.event.MuteEvent2;
import app.event.PlayEvent;
import app.event.PlayerStateEvent;
import app.event.PlaylistItemEvent;
import app.event.ReadyEvent;
import app.event.TimeEvent;
import app.webplayer.WebPlayer;

import listeners.AdStateListener;
import listeners.CastStateListener;
import listeners.FullscreenListener;
import listeners.PauseListener;
import listeners.PlayListener;
import listeners.PlayStartedListener;
import listeners.PlaybackStateListener;
import listeners.PositionListener;
import listeners.VisibilityListener;

import eventtypes.AdEvent;
import eventtypes.CastEventType;
import eventtypes.EventType;
import eventtypes.FullscreenEventType;
import eventtypes.PlayerEventType;
import eventtypes.PlaylistEventType;

import player2.PlayerState;

public final class PlayerViewModel2 extends BaseControlsController
    implements FullscreenListener,
        PlaybackStateListener,
        PauseListener,
        CastStateListener,
        PositionListener,
        AdStateListener,
        PlayListener,
        VisibilityListener,
        PlayStartedListener {
    /**
     * Copied from playerConfig.c() at attach; onFullscreenChanged passes its negation to
     * setVisible.
     */
    private boolean autoAdvance;
    private MutableLiveData<String> description;
    private WebPlayer playerApi;
    private MutableLiveData<Boolean> castAvailable;
    private MutableLiveData<String> title;
    private PlaybackStateDispatcher playEvents;
    private PlaylistDispatcher playlistEvents;
    private MutableLiveData<String> imageUrl;
    private FullscreenEventDispatcher fullscreenEvents;
    private SetupDispatcher playerStateEvents;
    private MutableLiveData<Boolean> controlsVisible;
    /**
     * Starts false and is written only by onPauseChanged, from the event's isMuted value.
     */
    private boolean pendingState;
    private CastDispatcher castEvents;
    private AdEventDispatcher beforePlayEvents;

    /**
     * Only stores references and creates LiveData holders with no value yet; no listener is
     * registered until attach.
     */
    public PlayerViewModel2(@NonNull WebPlayer webPlayer, @NonNull PlaybackStateDispatcher playbackStateEvents, @NonNull PlaylistDispatcher playlistEventsParam, @NonNull SetupDispatcher playerStateEventsParam, @NonNull ControlsDispatcher controlsEvents, @NonNull AdEventDispatcher beforePlayEventsParam, @NonNull FullscreenEventDispatcher fullscreenEventsParam, @NonNull CastDispatcher castEventsParam) {
        super(controlsEvents);
        this.pendingState = false;
        this.title = new MutableLiveData();
        this.castAvailable = new MutableLiveData();
        this.description = new MutableLiveData();
        this.controlsVisible = new MutableLiveData();
        this.imageUrl = new MutableLiveData();
        this.playEvents = playbackStateEvents;
        this.playlistEvents = playlistEventsParam;
        this.beforePlayEvents = beforePlayEventsParam;
        this.playerStateEvents = playerStateEventsParam;
        this.fullscreenEvents = fullscreenEventsParam;
        this.castEvents = castEventsParam;
        this.playerApi = webPlayer;
    }

    @Override
    public final void onPlaybackStateUpdate(AdStateEvent adStateEvent) {
        // Example: with no audio-only tracks and pendingState false this calls setVisible(false);
        // if either is true it calls setVisible(true).
        this.setVisible(this.playerApi.mediaHolderStore.get().hasAudioOnlyTracks() || this.pendingState);
    }

    @Override
    public final void onPauseChanged(MuteEvent2 muteEvent2) {
        // The flag clearing while paused keeps the controls shown.
        if (this.pendingState && !muteEvent2.isMuted() && this.playerApi.playerStateHolder.state == PlayerState.PAUSED) {
            // Example: with pendingState true, an unmuted event and a PAUSED player, this calls
            // setVisible(true) and clears the flag, since isMuted() is false on this branch.
            this.setVisible(true);
            this.pendingState = muteEvent2.isMuted();
        } else {
            // Otherwise the flag simply follows isMuted(). For example, a muted event while
            // playing sets it true, so setVisible(true) is called regardless of audio-only tracks.
            boolean flag = muteEvent2.isMuted();
            this.pendingState = flag;
            flag = this.playerApi.mediaHolderStore.get().hasAudioOnlyTracks();
            this.setVisible(flag || this.pendingState);
        }
    }

    @NonNull
    public final LiveData<String> getDescription() {
        return this.description;
    }

    @NonNull
    public final LiveData<String> getImageUrl() {
        return this.imageUrl;
    }

    @NonNull
    public final LiveData<String> getTitle() {
        return this.title;
    }

    @NonNull
    public final LiveData<Boolean> getControlsVisible() {
        return this.controlsVisible;
    }

    @Override
    public final void onFullscreenChanged(TimeEvent timeEvent) {
        // XOR with true negates, so autoAdvance true gives setVisible(false).
        this.setVisible(this.autoAdvance ^ true);
    }

    @NonNull
    public final LiveData<Boolean> getCastAvailable() {
        return this.castAvailable;
    }

    @Override
    public final void attach(PlayerConfig playerConfig) {
        super.attach(playerConfig);
        this.autoAdvance = playerConfig.c();
        // From attach on, these three hold empty strings until onPlaylistItemChanged replaces
        // them, and that method also maps null to an empty string.
        this.title.setValue("");
        this.description.setValue("");
        this.imageUrl.setValue("");
        // Seeded from playerConfig.f() and e(); onCastStateChanged later overwrites both values.
        this.castAvailable.setValue(playerConfig.f());
        this.controlsVisible.setValue(playerConfig.e());
        this.playlistEvents.addListener(PlaylistEventType.PLAYLIST_ITEM, this);
        this.playlistEvents.addListener(PlaylistEventType.PLAYLIST_COMPLETE, this);
        this.playEvents.addListener(PlayerEventType.PLAY, this);
        this.playEvents.addListener(PlayerEventType.BUFFER, this);
        this.playerStateEvents.addListener(EventType.READY, this);
        this.playerStateEvents.addListener(EventType.SETUP_ERROR, this);
        this.beforePlayEvents.addListener(AdEvent.BEFORE_PLAY, this);
        this.fullscreenEvents.addListener(FullscreenEventType.FULLSCREEN, this);
        this.castEvents.addListener(CastEventType.CAST, this);
    }

    @Override
    public final void onVisibilityOff(IndexedNameEvent indexedNameEvent) {
        // Always passes false, whatever the event holds; onPlayStarted is the opposite and always
        // passes true.
        this.setVisible(false);
    }

    @Override
    public final void onPlayStarted(ReadyEvent readyEvent) {
        this.setVisible(true);
    }

    @Override
    public final void detach() {
        super.detach();
        // Each removal mirrors one of the nine registrations in attach, using the same dispatcher
        // and event type.
        this.playEvents.removeListener(PlayerEventType.PLAY, this);
        this.playlistEvents.removeListener(PlaylistEventType.PLAYLIST_ITEM, this);
        this.playlistEvents.removeListener(PlaylistEventType.PLAYLIST_COMPLETE, this);
        this.playerStateEvents.removeListener(EventType.READY, this);
        this.playerStateEvents.removeListener(EventType.SETUP_ERROR, this);
        this.beforePlayEvents.removeListener(AdEvent.BEFORE_PLAY, this);
        this.playEvents.removeListener(PlayerEventType.BUFFER, this);
        this.fullscreenEvents.removeListener(FullscreenEventType.FULLSCREEN, this);
        this.castEvents.removeListener(CastEventType.CAST, this);
    }

    @Override
    public final void onCastStateChanged(PlayerStateEvent playerStateEvent) {
        // Both values receive the negated flag: isFlag() true sets cast availability and controls
        // visibility to false.
        this.castAvailable.setValue(playerStateEvent.isFlag() ^ true);
        this.controlsVisible.setValue(playerStateEvent.isFlag() ^ true);
    }

    @Override
    public final void release() {
        super.release();
        // detach must run before this, since it dereferences these dispatchers, and handlers that
        // read playerApi would throw NullPointerException after this point.
        this.playEvents = null;
        this.playlistEvents = null;
        this.beforePlayEvents = null;
        this.playerStateEvents = null;
        this.fullscreenEvents = null;
        this.castEvents = null;
        this.playerApi = null;
    }

    @Override
    public final void onAdStateUpdate(PlayEvent playEvent) {
        // Same rule as onPlaybackStateUpdate, reading the media from playerApi.mediaHolderStore on
        // each call.
        this.setVisible(this.playerApi.mediaHolderStore.get().hasAudioOnlyTracks() || this.pendingState);
    }

    @Override
    public final void onPlaylistItemChanged(PlaylistItemEvent playlistItemEvent) {
        // The title, the description and the image URL each fall back to an empty string when the
        // item returns null.
        String itemTitle = playlistItemEvent.getItem().getTitle();
        if (itemTitle == null) {
            itemTitle = "";
        }
        String itemDescription = playlistItemEvent.getItem().getDescription();
        if (itemDescription == null) {
            itemDescription = "";
        }
        String itemImageUrl = playlistItemEvent.getItem().getImageUrl();
        if (itemImageUrl == null) {
            itemImageUrl = "";
        }
        this.title.setValue(itemTitle);
        this.description.setValue(itemDescription);
        // Protocol-relative image URLs get an explicit https scheme.
        itemImageUrl = itemImageUrl.startsWith("//") ? "https:".concat(itemImageUrl) : itemImageUrl;
        this.imageUrl.setValue(itemImageUrl);
    }

    @Override
    public final void onAdBreakEnd(AdStartEvent adStartEvent) {
        // Applies the shared audio-only-or-pendingState rule, the same as onAdStateUpdate.
        boolean audioOnly = this.playerApi.mediaHolderStore.get().hasAudioOnlyTracks();
        this.setVisible(audioOnly || this.pendingState);
    }
}
