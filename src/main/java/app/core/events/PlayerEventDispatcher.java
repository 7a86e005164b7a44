/*
 * Base for dispatchers whose events are held back during IMA_DAI ad breaks. On construction each
 * instance subscribes itself to playlist item events and to ad break start and end events. From
 * those it keeps an in-break flag, and while the flag is set it passes only the enabled types to
 * the subclass's notifyListeners. Events held back are dropped, not queued.
 */
package app.core.events;

import android.os.Handler;

import java.util.Arrays;
import java.util.List;
import java.util.Set;

import ads.AdIntegration;
import event.AdBreakEndEvent;
import event.AdBreakStartEvent;
import event.Event;
import event.EventListener;
import event.PlaylistItemEvent;
import eventtype.AdEventType;
import eventtype.ListenerEventType;
import eventtype.PlaylistEventType;
import listener.AdBreakEndListener;
import listener.AdBreakStartListener;
import listener.PlaylistItemListener;

public abstract class PlayerEventDispatcher<T extends Enum<T> & ListenerEventType> extends BaseEventDispatcher<T> implements AdBreakEndListener, AdBreakStartListener, PlaylistItemListener {
    /**
     * Types that still reach listeners while the flag is set; List.contains compares them with
     * equals.
     */
    private List<T> enabledEvents;
    /**
     * The flag is written by the ad and playlist callbacks and read in dispatchToListeners.
     */
    private boolean inAdBreak;

    public PlayerEventDispatcher(Handler handler, PlaylistDispatcher playlistDispatcher, AdEventDispatcher adEventDispatcher, T[] enabledEvents) {
        super(handler);
        this.enabledEvents = Arrays.asList(enabledEvents);
        // Registers this from the constructor, before the subclass constructor runs; the callbacks
        // touch only inAdBreak.
        playlistDispatcher.addListener(PlaylistEventType.PLAYLIST_ITEM, this);
        adEventDispatcher.addListener(AdEventType.AD_BREAK_START, this);
        adEventDispatcher.addListener(AdEventType.AD_BREAK_END, this);
    }

    @Override
    public void onAdBreakEnd(AdBreakEndEvent event) {
        this.inAdBreak = false;
    }

    @Override
    public void onAdBreakStart(AdBreakStartEvent event) {
        // Only an IMA_DAI break sets the flag. A break start from any other integration clears it,
        // even if an IMA_DAI break was flagged before.
        this.inAdBreak = event.getIntegration() == AdIntegration.IMA_DAI;
    }

    // During an IMA DAI ad break only the enabled event types reach the listeners.
    @Override
    final void dispatchToListeners(T eventType, Set<EventListener> listeners, Event event) {
        boolean isEnabled = this.enabledEvents.contains(eventType);
        if (!this.inAdBreak || isEnabled) {
            this.notifyListeners(eventType, listeners, event);
        }
    }

    @Override
    public void onPlaylistItem(PlaylistItemEvent event) {
        // A new playlist item clears the flag even without a break end, so filtering stops at the
        // item boundary.
        this.inAdBreak = false;
    }

    abstract void notifyListeners(T eventType, Set<EventListener> listeners, Event event);
}
