package app.player.controls;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.lifecycle.LiveData;
import androidx.lifecycle.MutableLiveData;

import com.jwplayer.pub.api.configuration.PlayerConfig;
import com.jwplayer.pub.api.media.playlists.PlaylistItem;

import java.util.ArrayList;
import java.util.List;

import app.bridge.PlayerControls;
import app.core.events.AdEventDispatcher;
import app.core.events.ControlsDispatcher;
import app.core.events.PlaybackStateDispatcher;
import app.core.events.PlaylistDispatcher;
import app.core.events.SeekEventDispatcher;
import app.core.events.ViewableEventDispatcher;
import app.core.events.types.AdEvent;
import app.core.events.types.PlayerEventType;
import app.core.events.types.PlaylistEventType;
import app.core.events.types.SeekEventType;
import app.core.events.types.ViewableEventType;
import app.core.listeners.AdListener2;
import app.core.listeners.AdPlayingListener;
import app.core.listeners.ErrorListener;
import app.core.listeners.ItemStartListener;
import app.core.listeners.PlayListener;
import app.core.listeners.PlaybackListener;
import app.core.listeners.PlaylistEntryListener;
import app.core.listeners.PlaylistListener;
import app.event.AdBreakEvent;
import app.event.AdClickEvent;
import app.event.EnabledEvent;
import app.event.ErrorEvent;
import app.event.PlaylistEvent;
import app.event.PlaylistItemEvent;
import app.event.PositionEvent;
import app.event.RangeEvent;
import app.scheduling.PlaylistItemListener;
import app.webplayer.WebPlayer;
import playlist.items.PlaylistEntry;
import playlist.items.PlaylistItemList;
import related.RelatedController;
import ui.controls.ControlsListener;

/**
 * Controller that manages Next up state.
 */
public final class NextUpViewModel extends BaseControlsController implements PlaybackListener, AdListener2, ErrorListener, PlayListener, ItemStartListener, PlaylistListener, PlaylistEntryListener, AdPlayingListener, ControlsListener, RelatedController.RelatedListener {
    /**
     * Null means nothing is queued. checkNextUpThreshold then does nothing.
     */
    @Nullable
    private PlaylistItem nextUpItem;
    /**
     * Index of the item after the current one (event index plus one), or 0 after a custom list
     * arrives.
     */
    private int currentIndex;
    private List<PlaylistItem> playlist;
    private List<PlaylistItem> nextUpList = new ArrayList<>();
    /**
     * -1 means no time update has arrived yet. A negative duration disables the threshold.
     */
    private double duration = -1.0;
    private double position = -1.0;
    private int remainingSeconds;
    private boolean autoStart = false;
    private boolean adPlaying;
    private boolean adPlaybackState;
    private boolean nextUpShown = false;
    /**
     * A positive offset is an absolute position in seconds. Zero or negative is counted back from
     * the end. A non-zero nextUpPercent replaces the offset on each time check.
     */
    private int nextUpOffset;
    private int nextUpPercent;
    private boolean seekActive;
    private PlaylistDispatcher playlistEvents;
    private SeekEventDispatcher timeEvents;
    private ViewableEventDispatcher viewEvents;
    private AdEventDispatcher adEvents;
    private WebPlayer nextUpController;
    private PlaylistItemListener playbackController;
    private RelatedController analytics;
    private PlayerControls nextUpPresenter;
    private MutableLiveData<String> titleText;
    private MutableLiveData<String> descriptionText;
    private MutableLiveData<Integer> remainingTime;
    private PlaybackStateDispatcher errorEvents;

    /**
     * Create available components and access playback controls.
     *
     * @param configure  Controllable toggle
     * @param playlist   Playlist events provider
     * @param time       Time events provider
     * @param visibility Visibility events provider
     * @param ad         Ad events provider
     * @param nextUp     Web player
     * @param feed       Playlist index listener
     * @param analytics  Tracking events manager
     * @param error      Player controls
     * @param content    Error events provider
     */
    public NextUpViewModel(@NonNull ControlsDispatcher configure,
                           @NonNull PlaylistDispatcher playlist,
                           @NonNull SeekEventDispatcher time,
                           @NonNull ViewableEventDispatcher visibility,
                           AdEventDispatcher ad,
                           @NonNull WebPlayer nextUp,
                           @NonNull PlaylistItemListener feed,
                           @NonNull RelatedController analytics,
                           @NonNull PlayerControls error,
                           @NonNull PlaybackStateDispatcher content) {
        super(configure);
        this.playlistEvents = playlist;
        this.timeEvents = time;
        this.viewEvents = visibility;
        this.adEvents = ad;
        this.nextUpController = nextUp;
        this.playbackController = feed;
        this.analytics = analytics;
        this.nextUpPresenter = error;


        this.titleText = new MutableLiveData<>();
        this.descriptionText = new MutableLiveData<>();
        this.remainingTime = new MutableLiveData<>();
        this.errorEvents = content;
    }

    /**
     * Get the items waiting to be played.
     *
     * @return List of upcoming playlist items
     */
    private List<PlaylistItem> getUpcomingItems() {
        // Returns the single item at currentIndex. The chosen list must be set and currentIndex
        // must be below its size, otherwise subList throws.
        return nextUpShown ? nextUpList.subList(currentIndex, currentIndex + 1) : playlist.subList(currentIndex, currentIndex + 1);
    }

    /**
     * Update applied titles when playlist changes.
     * If no item is given, null titles are applied to the controller.
     *
     * @param item PlaylistItem of the next item to be played.
     */
    private void updateTitles(PlaylistItem item) {
        // A null item clears both title and description.
        titleText.setValue(item == null ? null : item.j());
        descriptionText.setValue(item != null ? item.o() : null);
    }

    /**
     * Monitor time changes and apply a Next up item
     * when it is time to display the Next up view.
     *
     * @param position time event data
     */
    private void checkNextUpThreshold(double position) {
        if (nextUpItem == null || seekActive) {
            return;
        }

        boolean remainingExists;
        if (!(duration < 0.0)) {
            if (nextUpPercent != 0) {
                // The cast applies to duration before the multiplication, so the arithmetic is
                // integer. Example: duration 95.7 with 90 percent gives 95 * 90 / 100 = 85.
                nextUpOffset = (int) duration * nextUpPercent / 100;
            }
            // Example: offset -10 with duration 120 is reached from position 110. An offset of 0
            // is reached only at position >= duration.
            remainingExists = nextUpOffset > 0 ? position >= nextUpOffset : position >= (nextUpOffset + duration);
        } else {
            remainingExists = false;
        }

        // Truncates toward zero; for example, 119.6 - 110.2 gives 9.
        remainingSeconds = (int) (duration - position);

        // During ads the remaining seconds are still updated, but visibility is left untouched.
        if (adPlaying) {
            return;
        }
        // Unboxes the current visibility, so the base class must already hold a value here.
        boolean showHidden = remainingExists != getVisibleState().getValue();

        if (showHidden) {
            // Shows only once the threshold is crossed, with at least one whole second left, and
            // while adPlaybackState is false.
            setVisible(remainingExists &&
                    remainingSeconds != 0 &&
                    !adPlaybackState);

            // Reports a feed impression only for a custom next-up list, and only when the
            // threshold state flips to reached.
            if (remainingExists && nextUpShown) {
                analytics.reportFeedShown("time", "nextup", currentIndex, getUpcomingItems(), autoStart, remainingSeconds);
            }
        }
    }

    /**
     * Re-evaluate Next up visibility when an ad break starts.
     *
     * @param event AdClickEvent that contains info
     */
    @Override
    public void onAdBreakStart(AdClickEvent event) {
        // adPlaybackState blocks showing in checkNextUpThreshold. It is set here and cleared when
        // a break ends.
        adPlaybackState = true;
        checkNextUpThreshold(position);
    }

    /**
     * Dismiss Next up controls if an ad break has ended.
     */
    @Override
    public void onAdBreakEnd(AdBreakEvent event) {
        adPlaybackState = false;
        setVisible(false);
    }

    /**
     * Dismiss Next up controls.
     */
    public void dismissNextUp() {
        setVisible(false);
        // While seekActive is true, checkNextUpThreshold returns at once. The next playlist item
        // clears the flag.
        seekActive = true;
    }

    /**
     * Check the time remaining in the current playlist item.
     *
     * @return Time remaining
     */
    public LiveData<Integer> getRemainingTime() {
        return remainingTime;
    }

    /**
     * Check the title of the current playlist item.
     *
     * @return title String
     */
    public LiveData<String> getTitleText() {
        return titleText;
    }

    /**
     * Check the description of the current playlist item.
     *
     * @return description String
     */
    public LiveData<String> getDescriptionText() {
        return descriptionText;
    }

    /**
     * @return Next up is shown
     */
    public boolean isNextUpShown() {
        return nextUpShown;
    }

    /**
     * Select the next playlist item to play.
     * Record an analytics event and indicate the next content to be played.
     */
    public void playNextItem() {
        // A custom list plays through the presenter with the seconds left. Otherwise the playlist
        // index is handed on. Either way currentIndex must be within the list in use.
        if (nextUpShown && nextUpList.size() > 0) {
            PlaylistItem nextItem = nextUpList.get(currentIndex);
            analytics.reportClick("nextup", currentIndex, getUpcomingItems(), nextItem, autoStart);
            nextUpPresenter.playItem(nextItem, currentIndex, remainingSeconds);
        } else {
            analytics.reportClick("nextup", currentIndex, getUpcomingItems(), playlist.get(currentIndex), autoStart);
            playbackController.onIndexChanged(currentIndex);
        }
        setVisible(false);
    }

    /**
     * Indicate new feed has replaced the existing feed.
     *
     * @param relay PlaylistEvent data
     */
    @Override
    public void onPlaylistLoaded(PlaylistEvent relay) {
        nextUpShown = false;
        // currentIndex is not reset here. The next PLAYLIST_ITEM event recomputes it from the new
        // playlist.
        playlist = relay.getPlaylist();

    }

    /**
     * Dismiss Next up display when ad playback is active and monitor time.
     *
     * @param playing Ad playback is active
     */
    @Override
    public void setAdPlaying(boolean playing) {
        this.adPlaying = playing;
        if (playing) {
            setVisible(false);
        } else {
            checkNextUpThreshold(position);
        }
    }

    /**
     * Configure the Next up component to inject custom playlist items and track activity.
     *
     * @param items Playlist item list
     */
    @Override
    public void onPlaylistChanged(PlaylistItemList items) {
        nextUpShown = true;
        // An empty list still replaces the old one and switches to custom mode, but currentIndex
        // and nextUpItem keep their previous values.
        nextUpList = items.items;
        if (nextUpList.size() > 0) {
            currentIndex = 0;
            nextUpItem = nextUpList.get(0);
        }
    }

    /**
     * Prepare the Next up component to display information.
     * Start watching time, playlist, and view events.
     *
     * @param config Player settings
     */
    @Override
    public void attach(PlayerConfig config) {
        super.attach(config);
        nextUpShown = false;
        analytics.feedLoaded = false;
        // Added on every attach and removed in detach. Attaching twice without a detach adds this
        // listener twice.
        analytics.listeners.add(this);
        nextUpOffset = config.i();
        nextUpPercent = config.j();
        // TIME is not registered here. onPlaylistItem adds it per item, and detach removes it.
        playlistEvents.addListener(PlaylistEventType.PLAYLIST, this);
        playlistEvents.addListener(PlaylistEventType.PLAYLIST_ITEM, this);
        errorEvents.addListener(PlayerEventType.ERROR, this);
        timeEvents.addListener(SeekEventType.SEEK, this);
        viewEvents.addListener(ViewableEventType.VIEWABLE, this);
        adEvents.addListener(AdEvent.AD_BREAK_START, this);
        adEvents.addListener(AdEvent.AD_BREAK_END, this);
    }

    /**
     * Capture time metadata to check for Next up visibility thresholds.
     *
     * @param rangeRelay Time event data
     */
    @Override
    public void onTimeUpdate(RangeEvent rangeRelay) {
        // Duration and position are stored before the threshold check, so the check and any later
        // ad callback use this update.
        duration = rangeRelay.getEnd();
        position = rangeRelay.getStart();
        checkNextUpThreshold(rangeRelay.getStart());
        // Example: 120 - 119.3 truncates to 0, which hides Next up during the last partial second.
        int current = (int) (duration - position);
        remainingTime.setValue(current);
        if (current == 0) {
            setVisible(false);
        }
    }

    /**
     * Hide Next up on a player error.
     *
     * @param relay Error data
     */
    @Override
    public void onError(ErrorEvent relay) {
        // Unboxes the visibility, so it must have a value when an error arrives.
        if (getVisibleState().getValue()) {
            setVisible(false);
        }
    }

    /**
     * Remove active event listeners.
     */
    @Override
    public void detach() {
        super.detach();
        analytics.listeners.remove(this);
        playlistEvents.removeListener(PlaylistEventType.PLAYLIST, this);
        playlistEvents.removeListener(PlaylistEventType.PLAYLIST_ITEM, this);
        timeEvents.removeListener(SeekEventType.SEEK, this);
        timeEvents.removeListener(SeekEventType.TIME, this);
        viewEvents.removeListener(ViewableEventType.VIEWABLE, this);
        errorEvents.removeListener(PlayerEventType.ERROR, this);
        adEvents.removeListener(AdEvent.AD_BREAK_START, this);
        adEvents.removeListener(AdEvent.AD_BREAK_END, this);
    }

    /**
     * Dispose of Next up component resources.
     */
    @Override
    public void release() {
        super.release();
        playlistEvents = null;
        timeEvents = null;
        viewEvents = null;
        nextUpController = null;
        playbackController = null;
        analytics = null;
        nextUpPresenter = null;
        errorEvents = null;
        adEvents = null;
    }

    /**
     * Hide the Next up screen.
     *
     * @param indexedRelay Event data
     */
    @Override
    public void onPlaybackReset(PositionEvent indexedRelay) {
        setVisible(false);
    }

    /**
     * Maintain autostart state for future playback events.
     *
     * @param autoStart autostart status
     */
    @Override
    public void onAutoStartChanged(EnabledEvent autoStart) {
        this.autoStart = autoStart.isEnabled();
    }

    /**
     * Hide Next up, restart time tracking and look up the item after the current playlist item.
     *
     * @param relay PlaylistItem information
     */
    @Override
    public void onPlaylistItem(PlaylistItemEvent relay) {
        analytics.feedLoaded = false;
        // Removing before adding keeps TIME registrations from piling up as items start one after
        // another.
        timeEvents.removeListener(SeekEventType.TIME, this);
        timeEvents.addListener(SeekEventType.TIME, this);
        setVisible(false);
        seekActive = false;

        // Example: with three items, event index 1 gives currentIndex 2, the last item. Event
        // index 2 gives 3, which equals the size, so nothing from the playlist is queued. The
        // playlist must be loaded before the first item event.
        currentIndex = relay.getIndex() + 1;
        nextUpItem = currentIndex == playlist.size() ? null : playlist.get(currentIndex);
        if (nextUpItem == null && nextUpList.size() > 0) {
            // The custom list is consulted only when the playlist has no item at this index, and
            // it is read at that same index.
            nextUpItem = currentIndex >= nextUpList.size() ? null : nextUpList.get(currentIndex);
        }
        updateTitles(nextUpItem);
    }

    /**
     * Update applied item information when new playback begins.
     *
     * @param indexedRelay PlaylistItem information
     */
    @Override
    public void onItemChanged(PlaylistEntry indexedRelay) {
        updateTitles(indexedRelay.item);
    }
}
