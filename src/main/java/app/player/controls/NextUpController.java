package app.player.controls;

import android.os.Handler;
import android.os.Looper;

import androidx.annotation.NonNull;
import androidx.lifecycle.LiveData;
import androidx.lifecycle.MutableLiveData;

import com.jwplayer.pub.api.configuration.PlayerConfig;
import com.jwplayer.pub.api.configuration.RelatedConfig;
import com.jwplayer.pub.api.media.playlists.PlaylistItem;

import java.util.ArrayList;
import java.util.List;

import events.AutoPlayEvent;
import events.PlayEvent;
import events.PlayerStateEvent;
import events.PlaylistItemEvent;
import events.PlaylistUpdateEvent;
import events.RelatedSettingsEvent;

import listeners.AutoPlayListener;
import listeners.PlayListener;
import listeners.PlayerStateListener;
import listeners.PositionListener;
import listeners.RelatedSettingsListener;
import listeners.UserInteractionListener;

import app.core.events.ControlsDispatcher;
import app.core.events.FullscreenEventDispatcher;
import app.core.events.PlaybackStateDispatcher;
import app.core.events.PlaylistDispatcher;
import app.core.events.ViewableEventDispatcher;

import app.scheduling.PlaylistItemListener;

import player.localization.PlayerStrings;

import session.StateProvider;
import session.UiController;

import controllers.AutoAdvanceController;

import feed.FeedAnalytics;
import feed.FeedTracker;

import org.json.JSONException;
import org.json.JSONObject;

import eventtypes.FullscreenEventType;
import eventtypes.PlayerEventType;
import eventtypes.PlaylistEventType;
import eventtypes.ViewableEventType;

import serialization.JsonSerializers;
import serialization.Preferences2;

import ui.controls.Overlay;
import ui.controls.OverlayUtils;

import playlist.items.PlaylistEntry;
import playlist.items.PlaylistItemList;

import model.PlayerState;

/**
 * Controller for the "Up Next" / related-content overlay.
 *
 * <p>Responsibilities:
 * <ul>
 *   <li>Track the current playlist and "up next" suggestions (from events).</li>
 *   <li>Drive a countdown timer to auto-advance to the next item.</li>
 *   <li>Start/stop the {@link AutoAdvanceController}.</li>
 *   <li>Report feed auto-advance analytics.</li>
 * </ul>
 *
 * <p>When clicking an overlay item:
 * <ul>
 *   <li>The click is reported to the {@link FeedTracker}.</li>
 *   <li>The overlay is hidden.</li>
 *   <li>The item is handed to {@link AutoAdvanceController#onPlay}.</li>
 * </ul>
 */
public final class NextUpController extends BaseControlsController implements PlayerStateListener, PositionListener, AutoPlayListener, PlayListener, UserInteractionListener, RelatedSettingsListener, FeedTracker.Listener {

    /**
     * Matches the -1 that attach stores in selectedIndex when the config carries no playlist.
     */
    private final int noIndex = -1;        // Sentinel for "no selected index".
    private final int countdownStep = 1;   // Countdown step in seconds.

    // UI overlay controller & ephemeral state.

    private UiController uiController;     // Host UI controller.
    /**
     * Only ever read here and never assigned, so overlay reports and item clicks always carry 0.
     */
    private int feedPosition = 0;              // Position reported with feed analytics.
    private PlayerState playerState;           // Last known playback state from state provider.

    // ----------------------
    // Countdown handling
    // ----------------------

    private int countdownSeconds = 0;
    private boolean autoPlayEnabled = false;
    private Handler handler;
    /**
     * Stays null until onRelatedSettings runs. While it is null, overlays follow the requested
     * visibility directly.
     */
    private Boolean shouldAutoAdvance = null; // Null means "use default" in setVisible.

    private String defaultLabel;              // Default countdown label shown when not ticking.
    private String countdownFormat;           // Format string for the countdown label.

    // Core countdown tick. Reschedules itself until it reaches 0.
    private Runnable countdownTask = new Runnable() {
        @Override
        public void run() {
            // Checked before decrementing, so a start value of 3 shows 3, 2 and 1 on three ticks,
            // and the fourth run takes the else branch.
            if (countdownSeconds > 0) {
                updateCountdownText();
                countdownSeconds -= countdownStep;
                // Reschedules this same runnable one second later, so one tick runs per second
                // until the count reaches zero. Removing earlier callbacks before posting again
                // keeps a single chain alive.
                handler.postDelayed(this, 1000);
            } else {
                // Report with the configured delay, then play the first related item
                Integer autoAdvanceIndex = feedTracker.relatedConfig.a();
                // A null value from the config is reported as position 0. The index only selects
                // the analytics "ui" label, and playback below always starts at the first item.
                int index = autoAdvanceIndex != null ? autoAdvanceIndex : 0;

                reportFeedAdvance(index);
                // Always plays index 0, whatever index was reported just above.
                playAt(0);
                // Resetting after playAt clears the countdown label and removes any tick that is
                // still pending, so the handler is left with no queued work.
                resetCountdown();
            }
        }
    };

    // ----------------------
    // Used UI state
    // ----------------------

    private List<PlaylistItem> upNextItems = new ArrayList<>();
    private MutableLiveData<List<PlaylistItem>> playlist = new MutableLiveData<>();
    private MutableLiveData<List<PlaylistItem>> relatedItems = new MutableLiveData<>();
    private final AutoAdvanceController autoAdvanceController;
    private MutableLiveData<Integer> selectedIndex = new MutableLiveData<>();
    private int autoAdvanceDelay = 0;
    private MutableLiveData<Boolean> relatedLoaded = new MutableLiveData<>();
    private MutableLiveData<Boolean> nextUpVisible = new MutableLiveData<>();
    private MutableLiveData<Boolean> countdownVisible = new MutableLiveData<>();
    private MutableLiveData<String> countdownText = new MutableLiveData<>();
    private MutableLiveData<String> titleText = new MutableLiveData<>();

    // ----------------------
    // Controls / selection
    // ----------------------

    private MutableLiveData<Boolean> completeVisible = new MutableLiveData<>(false);

    // ----------------------
    // Dependencies / handlers
    // ----------------------

    private PlayerStrings textProvider;
    private PlaylistDispatcher playlistEvents;
    private ViewableEventDispatcher viewableEvents;
    private PlaybackStateDispatcher playEvents;
    private FullscreenEventDispatcher fullscreenEvents;
    private PlaylistItemListener playbackHandler; // App-specific interface to actually perform "play item".
    private StateProvider stateProvider;
    private List<Overlay> overlays;
    private FeedTracker feedTracker;

    // ----------------------
    // Constructor & wiring
    // ----------------------

    public NextUpController(@NonNull PlayerStrings textProvider,
                            @NonNull ControlsDispatcher controlsEvents,
                            @NonNull PlaylistDispatcher playlistEvents,
                            @NonNull ViewableEventDispatcher viewableEvents,
                            @NonNull PlaybackStateDispatcher playerStateEvents,
                            @NonNull FullscreenEventDispatcher fullscreenEvents,
                            @NonNull UiController uiController,
                            @NonNull PlaylistItemListener playbackHandler,
                            @NonNull StateProvider stateProvider,
                            @NonNull List<Overlay> overlays,
                            @NonNull FeedTracker feedTracker,
                            @NonNull AutoAdvanceController autoAdvanceController) {
        super(controlsEvents);

        this.textProvider = textProvider;
        this.playlistEvents = playlistEvents;
        this.viewableEvents = viewableEvents;
        this.fullscreenEvents = fullscreenEvents;
        this.playEvents = playerStateEvents;
        this.uiController = uiController;
        this.playbackHandler = playbackHandler;
        this.stateProvider = stateProvider;
        this.overlays = overlays;
        this.feedTracker = feedTracker;
        // Bound to the main looper, so countdown ticks and their LiveData setValue calls always
        // run on the main thread, as setValue requires.
        this.handler = new Handler(Looper.getMainLooper());
        this.autoAdvanceController = autoAdvanceController;
    }

    // ----------------------
    // Overlay visibility
    // ----------------------

    /**
     * Show/hide the main NextUp UI.
     *
     * <p>Also coordinates auto-advance behavior:
     * <ul>
     *   <li>Overlays are shown when {@code show} is true and, once {@code shouldAutoAdvance}
     *   has been computed from the RelatedConfig, only if it is false.</li>
     *   <li>On show: remember the current player state and start the auto-advance controller.</li>
     *   <li>On hide: if playback had been active and is no longer active, stop the auto-advance controller.</li>
     * </ul>
     */
    @Override
    public final void setVisible(Boolean show) {
        // Without a playlist everything stays hidden.
        if (playlist.getValue() == null) {
            // Without a playlist this branch never touches the auto-advance controller and never
            // records the player state.
            super.setVisible(false);
            OverlayUtils.setOverlaysVisible(overlays, false);
        } else {
            // Always update visibility
            boolean showValue = show != null ? show : false;
            super.setVisible(showValue);
            // Once auto-advance has been decided true, the overlays stay hidden even while the
            // controller itself is shown. A false or null decision lets them follow showValue.
            boolean showOverlays = shouldAutoAdvance != null ? !shouldAutoAdvance && showValue : showValue;
            OverlayUtils.setOverlaysVisible(overlays, showOverlays);

            if (showValue) {
                // The state is captured at show time so that a later hide can detect that playback
                // stopped in between.
                playerState = stateProvider.getState();
                autoAdvanceController.start();
            } else if (playerState == PlayerState.PLAYING && stateProvider.getState() != PlayerState.PLAYING) {
                autoAdvanceController.stop();
            }
        }
    }

    /** Hide the overlay and notify the tracker (e.g., "play" or "interaction"). */
    public final void dismissOverlay(String interaction) {
        // Unboxing assumes visibleState is non-null. That holds because it starts as false and
        // attach sets false.
        if (getVisibleState().getValue()) {
            setVisible(false);
            // The tracker is notified only when the overlay was visible, so repeated dismissals
            // report a single time.
            feedTracker.setOverlay(false, interaction);
        }
    }

    /**
     * Show the overlay and notify the tracker.
     * Also reports the overlay as shown (ui="overlay", position, shown items, autoplay state, countdown).
     */
    public final void showOverlay(String reason, String mode) {
        Boolean visible = getVisibleState().getValue();
        // This unboxes a Boolean. The tracker is notified and the overlay reported even when it
        // was already visible, so repeated calls report repeatedly.
        if (!visible) {
            setVisible(true);
        }
        feedTracker.setOverlay(true, reason);
        // The report carries the current countdownSeconds, so it must run after onRelatedSettings
        // has set the count.
        feedTracker.reportOverlayShown(mode, "overlay", feedPosition, upNextItems, autoPlayEnabled, countdownSeconds);
    }

    // ----------------------
    // Countdown helpers
    // ----------------------

    /** Reset UI to idle: hide countdown view, remove pending ticks, show default label. */
    public final void resetCountdown() {
        countdownVisible.setValue(false);
        // Removing the callback stops the self-rescheduling tick chain. Without it a pending tick
        // would keep counting down and auto-play later.
        handler.removeCallbacks(countdownTask);
        // The label is restored only after a related config exists, so a reset before that leaves
        // the text unchanged.
        if (feedTracker.relatedConfig != null) {
            countdownText.setValue(defaultLabel);
        }
    }

    /** Dismiss the overlay because of a user interaction. */
    public final void dismissOnInteraction() {
        dismissOverlay("interaction");
    }

    // ----------------------
    // Handlers for various incoming events
    // ----------------------

    /**
     * When the user interacts with the player, dismiss the overlay.
     */
    @Override
    public final void onUserInteraction(PlayEvent event) {
        dismissOnInteraction();
    }

    /** Pass-through: when the feed yields related content, update LiveData. */
    @Override
    public final void onRelatedItemsChanged(PlaylistItemList items) {
        relatedItems.setValue(items.items);
    }

    /** When a new playlist is set, mark related content as not loaded, clear the title and store the playlist. */
    @Override
    public final void onPlaylistUpdate(PlaylistUpdateEvent event) {
        relatedLoaded.setValue(false);
        titleText.setValue("");
        playlist.setValue(event.getPlaylist());
    }

    /** Playlist index changed: hide overlay and reset label/countdown for the new track. */
    @Override
    public final void onPlaylistItemChanged(PlaylistItemEvent event) {
        selectedIndex.setValue(event.getIndex());
        // Hiding first matters because setVisible can stop auto-advance when playback has ended,
        // before the countdown state is cleared.
        setVisible(false);
        countdownText.setValue(defaultLabel);
        resetCountdown();
    }

    /** Show the item's title in the top label. */
    @Override
    public final void onTitleChanged(PlaylistEntry event) {
        titleText.setValue(event.item.o());
    }

    /** Related content API returned items; mark loaded, prepare initial selection and delay. */
    @Override
    public final void onRelatedLoaded(PlaylistItemList items) {
        relatedLoaded.setValue(true);
        // The completion view becomes visible as soon as related items arrive, before the settings
        // decide the mode.
        completeVisible.setValue(true);
        if (items.items != null) {
            relatedItems.setValue(items.items);
            selectedIndex.setValue(0);
        }
        RelatedConfig config = feedTracker.relatedConfig;
        if (config != null) {
            // An unboxing assignment, which fails if config.a() returns null. In the countdown
            // task the same value is null-checked.
            autoAdvanceDelay = config.a();
        }
    }

    /**
     * Attach to a new player config (new session):
     * <ul>
     *   <li>Cache initial localized strings.</li>
     *   <li>Subscribe to playlist/viewable/fullscreen/play events.</li>
     *   <li>Pull current playlist & index (if any) from {@link PlayerConfig} and set LiveData.</li>
     * </ul>
     */
    @Override
    public final void attach(PlayerConfig config) {
        super.attach(config);
        defaultLabel = textProvider.getNextUpLabel();
        countdownFormat = textProvider.getNextUpCountdownFormat();
        // Starting from IDLE means a hide before any show can never satisfy the PLAYING check and
        // stop auto-advance.
        playerState = PlayerState.IDLE;
        relatedLoaded.setValue(false);
        countdownVisible.setValue(false);

        feedTracker.listeners.add(this);

        playlistEvents.addListener(PlaylistEventType.PLAYLIST_ITEM, this);
        playlistEvents.addListener(PlaylistEventType.PLAYLIST_COMPLETE, this);
        playlistEvents.addListener(PlaylistEventType.PLAYLIST, this);
        viewableEvents.addListener(ViewableEventType.VIEWABLE, this);
        fullscreenEvents.addListener(FullscreenEventType.FULLSCREEN, this);
        playEvents.addListener(PlayerEventType.PLAY, this);

        // Load initial playlist and index if present
        List<PlaylistItem> items = config.m();
        // -1 marks "no selection" when the config holds no items. An empty list is treated the
        // same as a null one.
        int index = -1;
        if (items != null && items.size() > 0) {
            playlist.setValue(items);
            index = config.n();
        } else {
            playlist.setValue(null);
        }
        selectedIndex.setValue(index);

        // Reset shown items and labels
        upNextItems = new ArrayList<>();
        titleText.setValue("");
        completeVisible.setValue(false);
    }

    /**
     * Play a related item by index:
     * <ul>
     *   <li>Report the item click to the feed tracker.</li>
     *   <li>Hide overlay (reason "play").</li>
     *   <li>Hand the item to {@link AutoAdvanceController#onPlay}.</li>
     * </ul>
     */
    private void playItem(int i) {
        // Get the target item to play
        PlaylistItem item = getRelatedItems().getValue().get(i);
        // Report the item click
        reportOverlayItem(item);
        // Hide the overlay
        dismissOverlay("play");
        // Let the auto-advance controller play the item
        autoAdvanceController.onPlay(item, i, countdownSeconds);
    }

    /**
     * Report feed auto-advance analytics.
     */
    private void reportFeedAdvance(int feedPosition) {
        // Position 0 is labelled "nextup" and any other position is labelled "overlay".
        String ui = feedPosition == 0 ? "nextup" : "overlay";
        FeedTracker tracker = feedTracker;
        FeedAnalytics analytics = tracker.analytics;
        String mode = tracker.mode;
        List<PlaylistItem> shownItems = tracker.shownItems;
        PlaylistItem target = tracker.target;
        JSONObject feedData = tracker.feedData;
        String advanceId = tracker.advanceId;
        String feedShownId = tracker.feedShownId;
        JSONObject payload = new JSONObject();
        JsonSerializers serializers = Preferences2.getSerializers();
        try {
            payload.put("mode", mode);
            payload.put("feedData", feedData);
            payload.put("feedShownId", feedShownId);
            payload.put("itemsShown", serializers.serializeItems(shownItems));
            payload.put("ui", ui);
            if (target != null) {
                payload.put("target", serializers.serializeItem(target));
            }
        } catch (JSONException e) {
            // A serialization failure is only logged. The event is still sent with whatever fields
            // were written before the error.
            e.printStackTrace();
        }
        analytics.eventSink.send("feedAutoAdvance", FeedAnalytics.buildPayload(payload, advanceId));
    }

    // ----------------------
    // Boilerplate getters
    // ----------------------

    public final LiveData<Boolean> getNextUpVisible() {
        return nextUpVisible;
    }
    public final LiveData<List<PlaylistItem>> getPlaylist() {
        return playlist;
    }
    public final LiveData<List<PlaylistItem>> getRelatedItems() {
        return relatedItems;
    }
    public final LiveData<Boolean> getCompleteVisible() {
        return completeVisible;
    }
    public final LiveData<Integer> getSelectedIndex() {
        return selectedIndex;
    }
    public final LiveData<Boolean> getRelatedLoaded() {
        return relatedLoaded;
    }
    public final LiveData<String> getCountdownText() {
        return countdownText;
    }
    public final LiveData<String> getTitleText() {
        return titleText;
    }
    public final LiveData<Boolean> getCountdownVisible() {
        return countdownVisible;
    }
    public final Integer getAutoAdvanceDelay() {
        return autoAdvanceDelay;
    }
    public final Integer getCountdownSeconds() {
        return countdownSeconds;
    }

    // ----------------------
    // User interaction handlers
    // ----------------------

    /**
     * Report a click on a feed item with its context (position, shown items, autoplay state).
     */
    public final void reportOverlayItem(PlaylistItem item) {
        feedTracker.reportItemClick("overlay", feedPosition, upNextItems, item, autoPlayEnabled);
    }

    public final void onItemClick(int i) {
        // Out-of-range or negative indexes are ignored here only if they are at or past size. A
        // negative i reaches playItem and throws.
        if (getRelatedItems().getValue() != null && i < getRelatedItems().getValue().size()) {
            // Mark the shown items when related content was not loaded
            if (!relatedLoaded.getValue()) {
                feedTracker.markShown(feedTracker.shownItems);
            }
       playItem(i);
        }
    }

    /**
     * Adapter/auto-advance requests "play this index".
     * Plays the related item if related content is loaded; otherwise delegates to the
     * {@link PlaylistItemListener} and hides the overlay.
     */
    public final void playAt(int index) {
        // Before related content loads, the index refers to the main playlist and is handed to the
        // playback handler. After loading, it indexes relatedItems.
        if (!relatedLoaded.getValue()) {
            playbackHandler.play(index);
            dismissOverlay("play");
        } else {
            playItem(index);
        }
    }

    // ----------------------
    // Countdown
    // ----------------------

    /** Start ticking immediately: show countdown view if there is a delay, update text, then schedule. */
    public final void startCountdown() {
        // A zero delay hides the countdown view but still runs one tick. With countdownSeconds at
        // 0 that tick plays immediately.
        countdownVisible.setValue(autoAdvanceDelay > 0);
        updateCountdownText();
        // Clearing pending ticks first keeps a second start from running two chains that would
        // count down twice as fast.
        handler.removeCallbacks(countdownTask);
        // Runs synchronously, so the first decrement happens now and later ticks follow at
        // one-second intervals.
        countdownTask.run();
    }

    /**
     * Update the countdown label.
     * Example: if countdownSeconds = 7 and countdownFormat = "Playing in %d", show "Playing in 7".
     */
    private void updateCountdownText() {
        String format = countdownFormat;
        // When the count is zero the raw format string is shown unformatted.
        countdownText.setValue(countdownSeconds > 0 ? String.format(format, countdownSeconds) : format);
    }

    /**
     * Decides what happens once related content is available:
     * <ul>
     *   <li>Decide auto-advance eligibility via {@code relatedConfig.c()} (autoplay | show).</li>
     *   <li>For autoplay/none (and not paused), start the countdown when there is a delay.</li>
     *   <li>Without a delay, immediately report and play index 0.</li>
     *   <li>Show overlay if auto-advance is true.</li>
     * </ul>
     */
    @Override
    public final void onRelatedSettings(RelatedSettingsEvent event) {
        RelatedConfig config = feedTracker.relatedConfig;
        boolean hasNewItems = relatedItems.getValue() != null && relatedItems.getValue().size() > 0;
        // Nothing is decided until both the config and at least one related item exist, so an
        // empty feed leaves shouldAutoAdvance null.
        if (config == null || !hasNewItems) return;

        // Mark this feed/items as loaded/displayed
        relatedLoaded.setValue(true);
        selectedIndex.setValue(0);

        // completeVisible for autoplay/none; auto-advance for autoplay/show.
        final String option = config.c();
        // "none" counts as autoplay for the countdown. "show" only forces the overlay, and any
        // other option does neither.
        final boolean isAutoplay = option.equals("autoplay") || option.equals("none");
        completeVisible.setValue(isAutoplay);
        shouldAutoAdvance = option.equals("autoplay") || option.equals("show");
        if (isAutoplay && !feedTracker.playbackPaused) {
            if (config.a() > 0) {
                // For "none" the delay is forced to 0, so the countdown starts at 0 and the first
                // tick plays at once.
                autoAdvanceDelay = shouldAutoAdvance ? config.a() : 0;
                countdownSeconds = autoAdvanceDelay;
                startCountdown();
            } else {
                // Cleared so that the overlay is not shown after playback has already been started
                // directly.
                shouldAutoAdvance = false;
                // No delay: report and play the first related item right away
                reportFeedAdvance(config.a());
                playAt(0);
            }
        }

        if (shouldAutoAdvance) {
            showOverlay("complete", "complete");
        }
    }

    // ----------------------
    // Controls flags
    // ----------------------

    /** Update the 'next up visible' flag. */
    @Override
    public final void onNextUpChanged(PlayerStateEvent event) {
        nextUpVisible.setValue(event.isActive());
    }

    /** Track autoplay state; reported with feed analytics. */
    @Override
    public final void onAutoPlayChanged(AutoPlayEvent event) {
      autoPlayEnabled = event.isEnabled();
    }

    // ----------------------
    // Lifecycle
    // ----------------------

    /**
     * Release subscriptions and clear related items.
     */
    @Override
    public final void detach() {
        super.detach();
        handler.removeCallbacks(countdownTask);

        feedTracker.listeners.remove(this);

        playlistEvents.removeListener(PlaylistEventType.PLAYLIST_ITEM, this);
        playlistEvents.removeListener(PlaylistEventType.PLAYLIST, this);
        playlistEvents.removeListener(PlaylistEventType.PLAYLIST_COMPLETE, this);
        viewableEvents.removeListener(ViewableEventType.VIEWABLE, this);
        fullscreenEvents.removeListener(FullscreenEventType.FULLSCREEN, this);
        playEvents.removeListener(PlayerEventType.PLAY, this);

        // Clear related items
        if (relatedItems.getValue() != null) relatedItems.getValue().clear();
    }

    public final void resetUiController() {
        if (uiController != null) {
            uiController.setActive(false);
        }
    }

    @Override
    public final void release() {
        super.release();
        playlistEvents = null;
        viewableEvents = null;
        playEvents = null;
        fullscreenEvents = null;
        uiController = null;
        feedTracker = null;
        playbackHandler = null;
        stateProvider = null;
        textProvider = null;
        // Stop any pending transitions from firing later
        handler.removeCallbacks(countdownTask);
    }
}
