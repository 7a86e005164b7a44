/*
 * Turns player, playlist, seek, ad, fullscreen and cast events into LiveData flags that a controls
 * view binds to, and decides when the control overlay is visible. attach seeds most flags, reads
 * display options from the player config and registers this object with seven dispatchers; detach
 * unregisters it and release drops most collaborators, so calls run constructor, attach, detach,
 * release. Callbacks share a few private booleans (pending interaction, ad break, live edge, DVR)
 * that carry state from one event to the next. Visibility is mostly recomputed from the shared
 * PlayerSettings and the suppressed flag, and play requests go through
 * PlayerControls.playWithReason.
 */
package app.player.controls;

import androidx.annotation.NonNull;
import androidx.lifecycle.MutableLiveData;

import com.jwplayer.pub.api.configuration.PlayerConfig;

import app.event.AdBreakEvent;
import events.AdBreakStartEvent;
import app.event.AdLoadEvent;
import app.event.AdStateEvent;
import app.event.ErrorEvent;
import app.event.IndexedNameEvent;
import events.MuteEvent;
import app.event.PlayEvent;
import app.event.PlayerStateEvent;
import app.event.PlaylistEvent;
import app.event.PlaylistItemEvent;
import events.PositionChangedEvent;
import app.event.PositionEvent;
import app.event.RangeEvent;
import app.event.ReadyEvent;
import app.event.TimeEvent;

import listeners.AdBreakListener;
import listeners.AdListener;
import listeners.AdLoadListener;
import listeners.AdStateListener;
import listeners.ErrorListener;
import listeners.IndexedNameListener;
import listeners.MuteListener;
import listeners.PlayListener;
import listeners.PlaybackListener;
import listeners.PlayerStateListener;
import listeners.PlaylistChangeListener;
import listeners.PlaylistItemLoadListener;
import listeners.PlaylistListener;
import listeners.PositionListener;
import listeners.PositionUpdateListener;
import listeners.TimeListener;

import app.core.events.AdEventDispatcher;
import app.core.events.CastDispatcher;
import app.core.events.ControlsDispatcher;
import app.core.events.FullscreenEventDispatcher;
import app.core.events.PlaybackStateDispatcher;
import app.core.events.PlaylistDispatcher;
import app.core.events.SeekEventDispatcher;
import app.core.events.SetupDispatcher;

import eventtypes.AdEvent;
import eventtypes.CastEventType;
import eventtypes.EventType;
import eventtypes.FullscreenEventType;
import eventtypes.PlayerEventType;
import eventtypes.PlaylistEventType;
import eventtypes.SeekEventType;

import app.player.state.PlayerStateHolder;

import app.media.model.MediaHolder;

import menus.MenuView;

import app.webplayer.PlayerSettings;
import app.webplayer.WebPlayer;

import app.scheduling.PlaylistItemListener;

import player2.PlayActionSource;
import player2.PlayerState;

import app.bridge.PlayerControls;

import overlay.CastingMenu;
import overlay.OverlayController;
import overlay.OverlayManager;

public final class PlayerControlsViewModel extends AbstractOverlayController implements
        PlaybackListener, AdListener, AdBreakListener, AdStateListener, MuteListener,
        PlayerStateListener, TimeListener, PositionListener, ErrorListener, PlayListener,
        PositionUpdateListener, IndexedNameListener, PlaylistListener, PlaylistChangeListener, PlaylistItemLoadListener,
        AdLoadListener {

    /**
     * Until attach runs, getValue() on these returns null, so reads in this class treat null as
     * false.
     */
    public MutableLiveData<Boolean> isPlaying, isPaused, hasMultipleItems, canRewind, canFastForward, isBuffering,
            isIdle, isAdPlaying, isTitleVisible, isDescriptionVisible, isCasting, isPlaylistLoaded, fullscreenControls;

    /**
     * Set to the empty string in attach, and onItemLoaded turns a null item text into the empty
     * string, so this class never posts null to them.
     */
    public MutableLiveData<String> itemTitle, itemDescription;

    public CastingMenu.CastingMenuCallbacks castingCallbacks;

    public MenuView.Listener menuListener;

    private PlaybackStateDispatcher playbackStateDispatcher;

    private PlaylistDispatcher playlistDispatcher;

    private SeekEventDispatcher seekDispatcher;

    private SetupDispatcher setupDispatcher;

    private AdEventDispatcher adDispatcher;

    private FullscreenEventDispatcher fullscreenDispatcher;

    private CastDispatcher castDispatcher;

    public PlaylistItemListener playlistItemListener;

    public WebPlayer webPlayer;

    private AdBreakViewModel adBreakViewModel;

    public final PlayerControls playerControls;

    /**
     * Shared player settings whose playing, playerState and fullscreen fields feed the visibility
     * rules; many callbacks dereference it, so it must not be null even though the constructor
     * parameter is not annotated.
     */
    private final PlayerSettings state;

    /**
     * Held between attach and detach; callbacks that call playerConfig.f() or playerConfig.e()
     * rely on it being set.
     */
    private PlayerConfig playerConfig;

    /**
     * visibleRequested records the last setFullscreen argument and is copied into isCasting on
     * play start; hasNextItem mirrors the last MuteEvent.isMuted() value.
     */
    private boolean visibleRequested,
            hasNextItem;

    /**
     * Set by onError and onItemChanged and cleared by onPlaylistReset; while set,
     * onPlayerStateChanged keeps title and description hidden.
     */
    private boolean wasReady = false;
    /**
     * Raised by onAdBreakStart and onPlaylistReset; the next onPlayStarted clears it and restores
     * visibility once.
     */
    private boolean adBreakActive = false;
    /**
     * Set by onPlaylistReset; the next setControlsVisible that passes its guards turns it into a
     * play request, while onReady and onPlayStarted just clear it.
     */
    private boolean pendingInteraction = false;
    /**
     * Tracked by onTimeChanged; while set, onAdLoaded and onPlayStarted leave the rewind and
     * fast-forward flags untouched.
     */
    private boolean liveEdgeReached = false;
    /**
     * Tracked by onTimeChanged so repeated range ends below -1 return early instead of re-enabling
     * the seek buttons each time.
     */
    private boolean isDvr = false;

    /**
     * Written by onItemLoaded from the event index; playlistSize is written by onPlaylistChanged
     * and drives hasMultipleItems.
     */
    public int currentItemIndex = 0;
    public int playlistSize = 0;
    /**
     * Taken from playerConfig.q().n() in attach.
     */
    public boolean autoAdvance;

    public PlayerControlsViewModel(
            @NonNull PlayerStateHolder playerStateHolder,
            @NonNull WebPlayer webPlayer,
            @NonNull PlayerControls playerControls,
            @NonNull PlaylistItemListener playlistItemListener,
            @NonNull SetupDispatcher setupDispatcher,
            @NonNull ControlsDispatcher controlsDispatcher,
            @NonNull PlaybackStateDispatcher playbackStateDispatcher,
            @NonNull PlaylistDispatcher playlistDispatcher,
            @NonNull SeekEventDispatcher seekDispatcher,
            @NonNull AdEventDispatcher adDispatcher,
            @NonNull FullscreenEventDispatcher fullscreenDispatcher,
            @NonNull CastDispatcher castDispatcher,
            @NonNull OverlayManager overlayManager,
            @NonNull OverlayController overlayController,
            @NonNull AdBreakViewModel adBreakViewModel,
            PlayerSettings playerSettings,
            @NonNull CastingMenu.CastingMenuCallbacks castingCallbacks
    ) {
        super(controlsDispatcher, overlayController, playerStateHolder, overlayManager);

        this.state = playerSettings;
        isPlaying = new MutableLiveData<>();
        isPaused = new MutableLiveData<>();
        hasMultipleItems = new MutableLiveData<>();
        canRewind = new MutableLiveData<>();
        canFastForward = new MutableLiveData<>();
        isBuffering = new MutableLiveData<>();
        isIdle = new MutableLiveData<>();
        isAdPlaying = new MutableLiveData<>();
        itemTitle = new MutableLiveData<>();
        isTitleVisible = new MutableLiveData<>();
        itemDescription = new MutableLiveData<>();
        isDescriptionVisible = new MutableLiveData<>();
        isCasting = new MutableLiveData<>();
        isPlaylistLoaded = new MutableLiveData<>();
        fullscreenControls = new MutableLiveData<>();

        this.castingCallbacks = castingCallbacks;
        this.webPlayer = webPlayer;
        this.playerControls = playerControls;
        this.playlistItemListener = playlistItemListener;
        this.playbackStateDispatcher = playbackStateDispatcher;
        this.playlistDispatcher = playlistDispatcher;
        this.seekDispatcher = seekDispatcher;
        this.setupDispatcher = setupDispatcher;
        this.adDispatcher = adDispatcher;
        this.adBreakViewModel = adBreakViewModel;
        this.fullscreenDispatcher = fullscreenDispatcher;
        this.castDispatcher = castDispatcher;
    }

    /**
     * The config must be non-null because f(), e() and q() are called on it; flags are seeded
     * before any listener is added, so callbacks that read getValue() find set values.
     */
    @Override
    public final void attach(PlayerConfig playerConfig) {
        super.attach(playerConfig);
        this.playerConfig = playerConfig;

        isPlaying.setValue(false);
        isPaused.setValue(false);
        hasMultipleItems.setValue(false);
        canRewind.setValue(false);
        isBuffering.setValue(false);
        canFastForward.setValue(false);
        isIdle.setValue(false);
        isAdPlaying.setValue(false);
        isPlaylistLoaded.setValue(false);
        fullscreenControls.setValue(true);

        // detach removes exactly these sixteen pairs, so any registration added here needs a
        // matching removal there.
        setupDispatcher.addListener(EventType.READY, this);
        setupDispatcher.addListener(EventType.SETUP_ERROR, this);

        playbackStateDispatcher.addListener(PlayerEventType.ERROR, this);
        playbackStateDispatcher.addListener(PlayerEventType.PLAY, this);
        playbackStateDispatcher.addListener(PlayerEventType.PAUSE, this);
        playbackStateDispatcher.addListener(PlayerEventType.BUFFER, this);

        playlistDispatcher.addListener(PlaylistEventType.PLAYLIST_COMPLETE, this);
        playlistDispatcher.addListener(PlaylistEventType.PLAYLIST_ITEM, this);
        playlistDispatcher.addListener(PlaylistEventType.PLAYLIST, this);

        seekDispatcher.addListener(SeekEventType.SEEKED, this);
        seekDispatcher.addListener(SeekEventType.SEEK, this);
        seekDispatcher.addListener(SeekEventType.TIME, this);

        adDispatcher.addListener(AdEvent.AD_BREAK_START, this);
        adDispatcher.addListener(AdEvent.AD_BREAK_END, this);

        fullscreenDispatcher.addListener(FullscreenEventType.FULLSCREEN, this);
        castDispatcher.addListener(CastEventType.CAST, this);

        itemTitle.setValue("");
        itemDescription.setValue("");

        // Initial title and description visibility come straight from the config; later callbacks
        // also require a loaded playlist.
        isTitleVisible.setValue(playerConfig.f());
        isDescriptionVisible.setValue(playerConfig.e());

        this.hasNextItem = false;
        this.autoAdvance = playerConfig.q().n();
    }

    @Override
    public final void detach() {
        super.detach();

        setupDispatcher.removeListener(EventType.SETUP_ERROR, this);
        setupDispatcher.removeListener(EventType.READY, this);

        playbackStateDispatcher.removeListener(PlayerEventType.PLAY, this);
        playbackStateDispatcher.removeListener(PlayerEventType.PAUSE, this);
        playbackStateDispatcher.removeListener(PlayerEventType.ERROR, this);
        playbackStateDispatcher.removeListener(PlayerEventType.BUFFER, this);

        playlistDispatcher.removeListener(PlaylistEventType.PLAYLIST_COMPLETE, this);
        playlistDispatcher.removeListener(PlaylistEventType.PLAYLIST_ITEM, this);
        playlistDispatcher.removeListener(PlaylistEventType.PLAYLIST, this);

        seekDispatcher.removeListener(SeekEventType.SEEK, this);
        seekDispatcher.removeListener(SeekEventType.SEEKED, this);
        seekDispatcher.removeListener(SeekEventType.TIME, this);

        adDispatcher.removeListener(AdEvent.AD_BREAK_START, this);
        adDispatcher.removeListener(AdEvent.AD_BREAK_END, this);

        fullscreenDispatcher.removeListener(FullscreenEventType.FULLSCREEN, this);
        castDispatcher.removeListener(CastEventType.CAST, this);

        // Cleared last, after the listeners that read it are unregistered.
        playerConfig = null;
    }

    /**
     * Unlike setControlsVisible, this checks neither player state nor overlay lock before
     * requesting playback.
     */
    public final void onUserInteraction() {
        // Requests playback on behalf of the user.
        playerControls.playWithReason(PlayActionSource.INTERACTION);

        // Show the control overlay in response to the interaction.
        showOverlay();
    }

    /**
     * Resets to a buffering look: transport and navigation flags off, buffering on, and title or
     * description shown only when the config allows it and isPlaylistLoaded is true, with null
     * counted as false.
     */
    @Override
    public final void onReady(ReadyEvent eventBus) {
        // Drops any interaction armed by onPlaylistReset so a later setControlsVisible does not
        // start playback.
        pendingInteraction = false;

        // Hide the controls while playing or suppressed.
        setVisible(!(state.playing || suppressed));

        isBuffering.setValue(true);

        // Hide the play and pause buttons
        isPlaying.setValue(false);
        isPaused.setValue(false);

        // Hide navigation buttons
        hasMultipleItems.setValue(false);
        canRewind.setValue(false);
        canFastForward.setValue(false);

        isIdle.setValue(false);

        isTitleVisible.setValue(playerConfig.f() && isPlaylistLoaded.getValue() != null && isPlaylistLoaded.getValue());

        isDescriptionVisible.setValue(playerConfig.e() && isPlaylistLoaded.getValue() != null && isPlaylistLoaded.getValue());

        fullscreenControls.setValue(false);
    }

    /**
     * Shares resetPlaybackFlags with onItemChanged; setting wasReady first keeps
     * onPlayerStateChanged from showing title and description until onPlaylistReset clears it.
     */
    @Override
    public final void onError(ErrorEvent eventBus) {
        // Remember that an error occurred.
        wasReady = true;

        // Reset playback flags and UI state.
        resetPlaybackFlags();
    }

    @Override
    public final void onItemChanged(IndexedNameEvent eventBus) {
        wasReady = true;

        resetPlaybackFlags();
    }

    @Override
    public final void onPlayerStateChanged(PlayerStateEvent eventBus) {
        // One event flag drives isPlaylistLoaded, isAdPlaying and, together with the config and
        // wasReady, both visibility flags; for example flag true, f() true and wasReady false
        // shows the title.
        this.isPlaylistLoaded.setValue(eventBus.isFlag());

        this.isAdPlaying.setValue(eventBus.isFlag());

        isTitleVisible.setValue(playerConfig.f() && eventBus.isFlag() && !wasReady);

        isDescriptionVisible.setValue(playerConfig.e() && eventBus.isFlag() && !wasReady);
    }

    @Override
    public final void onPlaylistChanged(PlaylistEvent event) {
        // Only the size is kept; hasMultipleItems is recomputed from it on the next ad load, play
        // start or MuteEvent.
        playlistSize = event.getPlaylist().size();
    }

    /**
     * suppressed is cleared by direct assignment, so unlike setSuppressed this does not recompute
     * visibility.
     */
    @Override
    public final void onItemLoaded(PlaylistItemEvent eventBus) {
        // Update the title and description from the playlist item.
        this.itemTitle.setValue(eventBus.getItem().o() != null ? eventBus.getItem().o() : "");
        this.itemDescription.setValue(eventBus.getItem().b() != null ? eventBus.getItem().b() : "");

        // Save the current item index.
        this.currentItemIndex = eventBus.getIndex();

        // Reset the suppressed state after item change.
        this.suppressed = false;
    }

    /**
     * Shows a playing look; visibility follows !(state.playing || suppressed), so with both false
     * the controls become visible.
     */
    @Override
    public final void onAdLoaded(AdLoadEvent eventBus) {
        setVisible(!(state.playing || suppressed));

        isPlaying.setValue(true);

        isPaused.setValue(false);

        isIdle.setValue(false);

        isBuffering.setValue(false);

        // True only for two or more items: a playlist of 1 gives false, 3 gives true.
        hasMultipleItems.setValue(this.playlistSize > 1);

        // Live streams have no seek buttons.
        if (!liveEdgeReached) {
            canRewind.setValue(true);
            canFastForward.setValue(true);
        }
    }

    /**
     * Traces for getEnd(): -5 the first time sets isDvr, enables both seek flags and clears
     * liveEdgeReached; -5 again returns early; -1 clears isDvr, sets liveEdgeReached and disables
     * seeking; 30 clears both and leaves the seek flags as they were.
     */
    @Override
    public final void onTimeChanged(RangeEvent eventBus) {
        // Repeating the same live-edge or DVR range changes nothing, so it is skipped.
        if ((eventBus.getEnd() == -1.0 && liveEdgeReached) ||
                (eventBus.getEnd() < -1.0 && isDvr)) return;

        if (eventBus.getEnd() < -1.0) {
            isDvr = true;
            canRewind.setValue(true);
            canFastForward.setValue(true);
        } else {
            isDvr = false;
        }

        // Checked after the DVR branch, so an end of exactly -1 that gets this far ends with
        // seeking disabled.
        if (eventBus.getEnd() == -1.0) {
            liveEdgeReached = true;
            canRewind.setValue(false);
            canFastForward.setValue(false);
        } else {
            liveEdgeReached = false;
        }
    }

    /**
     * Every TimeEvent runs the full onPlaylistReset, which re-arms pendingInteraction and
     * adBreakActive.
     */
    @Override
    public final void onTime(TimeEvent eventBus) {
        onPlaylistReset();
    }

    /**
     * Sets isPlaying false and isPaused true, enables seeking unless at the live edge, and shows
     * title or description only when the config allows it, the playlist is loaded and the media
     * source has no audio-only tracks.
     */
    @Override
    public final void onPlayStarted(PlayEvent e) {
        pendingInteraction = false;

        fullscreenControls.setValue(false);

        // Reset play/pause states.
        isPlaying.setValue(false);
        isPaused.setValue(true);

        if (!liveEdgeReached) {
            canRewind.setValue(true);
            canFastForward.setValue(true);
        }

        isIdle.setValue(false);

        isBuffering.setValue(false);

        hasMultipleItems.setValue(this.playlistSize > 1);

        // The media source value is cast to MediaHolder and dereferenced, so it must hold a
        // MediaHolder when play starts.
        isTitleVisible.setValue(playerConfig.f() && isPlaylistLoaded.getValue() != null && isPlaylistLoaded.getValue()
                && !((MediaHolder) webPlayer.mediaSource.get()).hasAudioOnlyTracks());

        isDescriptionVisible.setValue(playerConfig.e() && isPlaylistLoaded.getValue() != null && isPlaylistLoaded.getValue()
                && !((MediaHolder) webPlayer.mediaSource.get()).hasAudioOnlyTracks());

        // Copies the last setFullscreen request without the ERROR and IDLE checks that
        // setFullscreen itself applies.
        isCasting.setValue(visibleRequested);

        // Runs once per ad break or reset because the flag is cleared before the overlay is shown
        // again.
        if (adBreakActive) {
            adBreakActive = false;
            setVisible(!state.playing && !suppressed);
            showOverlay();
        }
    }

    /**
     * Starts from an idle look, then switches when e.isMuted() is false: isMuted true leaves
     * isIdle true and isPlaying false, false gives isPlaying true and isIdle false.
     */
    @Override
    public final void onPlay(MuteEvent e) {
        // Read before isBuffering is cleared below; reading it later would always see false and
        // always enable seeking.
        boolean wasBuffering = this.isBuffering.getValue() != null && this.isBuffering.getValue();

        hasMultipleItems.setValue(this.playlistSize > 1);

        canRewind.setValue(!wasBuffering);
        canFastForward.setValue(!wasBuffering);

        isBuffering.setValue(false);

        isPlaying.setValue(false);
        isPaused.setValue(false);

        isIdle.setValue(true);

        hasNextItem = e.isMuted();

        if (!hasNextItem) {
            isPlaying.setValue(true);

            isPaused.setValue(false);

            isIdle.setValue(false);
        }

        // Visibility comes from isControlsEnabled, which reads shared state rather than the flags
        // just set.
        setVisible(isControlsEnabled());
    }

    /**
     * Shows an idle look with buffering, playing and paused all false; visibility follows the same
     * playing-or-suppressed rule as onReady.
     */
    @Override
    public final void onPause(AdStateEvent e) {
        setVisible(!(state.playing || suppressed));

        isBuffering.setValue(false);

        isPlaying.setValue(false);

        isPaused.setValue(false);

        isIdle.setValue(true);
    }

    /**
     * Hides both the fullscreen controls flag and the overlay whatever the current state.
     */
    @Override
    public final void onBufferEnd(final AdBreakEvent e) {
        fullscreenControls.setValue(false);
        setVisible(false);
    }

    /**
     * Only raises the flag; the overlay is restored later by onPlayStarted.
     */
    @Override
    public final void onAdBreakStart(final AdBreakStartEvent e) {
        adBreakActive = true;
        fullscreenControls.setValue(true);
    }

    /**
     * Returning early on an unchanged value skips a redundant visibility update.
     */
    @Override
    public final void setSuppressed(boolean suppressed) {
        // Only act if the state actually changes
        if (this.suppressed == suppressed) return;

        // Must run before isControlsEnabled, which reads suppressed.
        super.setSuppressed(suppressed);

        setVisible(isControlsEnabled());
    }

    /**
     * For example fullscreen true with playerState PAUSED sets isCasting true; with IDLE or ERROR
     * it stays false.
     */
    public final void setFullscreen(boolean fullscreen) {
        this.visibleRequested = fullscreen;

        this.isCasting.setValue(
                fullscreen &&
                        state.playerState != PlayerState.ERROR &&
                        state.playerState != PlayerState.IDLE
        );
    }

    /**
     * setControlsVisible
     * <p>
     * Shows or hides the control overlay unless the player is in an error or complete state
     * or the overlay is hidden or locked.
     * <p>
     * A pending interaction is resolved here by requesting playback.
     *
     * @param showController true to show the controls; false to hide them
     */
    public final void setControlsVisible(boolean showController) {
        // A blocked call also leaves pendingInteraction set, so the play request waits for a later
        // call that passes.
        if (this.state.playerState == PlayerState.ERROR ||
                this.state.playerState == PlayerState.COMPLETE ||
                overlayManager.hidden ||
                overlayManager.locked) return;

        setVisible(showController);

        if (showController) showOverlay();

        // Cleared before the play request so it fires only once per reset.
        if (pendingInteraction) {
            pendingInteraction = false;
            playerControls.playWithReason(PlayActionSource.INTERACTION);
            showOverlay();
        }
    }

    /**
     * Returns to a pre-play look with isPlaying true and the other transport flags false, clears
     * wasReady and suppressed, and arms pendingInteraction and adBreakActive for the next
     * setControlsVisible and onPlayStarted.
     */
    public final void onPlaylistReset() {
        wasReady = false;
        suppressed = false;
        pendingInteraction = true;
        hasNextItem = false;
        adBreakActive = true;
        isPlaying.setValue(true);
        isPaused.setValue(false);
        isBuffering.setValue(false);
        isIdle.setValue(false);
        hasMultipleItems.setValue(false);
        canRewind.setValue(false);
        canFastForward.setValue(false);
        fullscreenControls.setValue(true);
        isTitleVisible.setValue(false);
        isDescriptionVisible.setValue(false);
        isCasting.setValue(false);

        // Update overlay visibility
        setVisible(true);
    }

    /**
     * Resets playback-related UI flags to their default (false) state.
     * Used to clear indicators such as play, pause and navigation availability.
     * Also updates the controls visibility from the current playback state.
     */
    private void resetPlaybackFlags() {
        // Visibility is decided first from shared state; the flags cleared below are not inputs to
        // isControlsEnabled.
        setVisible(isControlsEnabled());
        hasMultipleItems.setValue(false);
        canRewind.setValue(false);
        canFastForward.setValue(false);
        isBuffering.setValue(false);
        isIdle.setValue(false);
        isPlaying.setValue(false);
        isPaused.setValue(false);
        isCasting.setValue(false);
        fullscreenControls.setValue(false);

    }

    /**
     * Determines whether the controls should be visible based on playback state rules.
     * Controls are shown in BUFFERING, ERROR, fullscreen, PAUSED or COMPLETE states,
     * unless playback is suppressed or already playing.
     *
     * @return true if controls should be visible.
     */
    private boolean isControlsEnabled() {
        // Example: PAUSED with playing and suppressed false gives true; PAUSED while suppressed
        // gives false; IDLE gives true only when state.fullscreen is set and nothing blocks it.
        boolean stateAllowsVisibility = state.playerState == PlayerState.BUFFERING ||
                state.playerState == PlayerState.ERROR ||
                state.fullscreen ||
                state.playerState == PlayerState.PAUSED ||
                state.playerState == PlayerState.COMPLETE;

        boolean canPlay = state.playing || suppressed;

        return stateAllowsVisibility && !canPlay;
    }

    /**
     * Ignored while webPlayer.activeAd is non-null and its a() returns true; otherwise the
     * controls are hidden.
     */
    @Override
    public final void onSeek(PositionEvent p) {
        final com.jwplayer.b.g activeAd = webPlayer.activeAd;

        if (activeAd != null && activeAd.a()) {
            return;
        }

        // Hide controls when no ad is active.
        this.setVisible(false);

    }

    /**
     * Same ad check as onSeek, but the controls are shown.
     */
    @Override
    public final void onPosition(PositionChangedEvent p) {
        final com.jwplayer.b.g activeAd = webPlayer.activeAd;

        if (activeAd != null && activeAd.a()) {
            return;
        }

        // Show controls when no ad is active.
        this.setVisible(true);
    }

    /**
     * Call after detach: detach uses the dispatchers nulled here, and callbacks that reach
     * webPlayer would fail once it is null.
     */
    @Override
    public final void release() {
        super.release();
        webPlayer = null;
        playlistItemListener = null;
        playbackStateDispatcher = null;
        playlistDispatcher = null;
        seekDispatcher = null;
        setupDispatcher = null;
        adDispatcher = null;
        fullscreenDispatcher = null;
        castingCallbacks = null;
    }

}
