/*
 * Dispatches SEEK, SEEKED and TIME events to the matching listener sets, casting each event to its
 * data class before calling the listeners. Unlike the other dispatchers here, it extends
 * PlayerEventDispatcher and hands the playlist and ad dispatchers, plus an empty SeekEventType
 * array, to that parent's constructor.
 */
package app.core.events;

import android.os.Handler;

import java.util.Set;

import eventdata.Event;
import eventdata.PositionEvent;
import eventdata.SeekedEvent;
import eventdata.TimeEvent;

import eventtypes.SeekEventType;

import listeners.SeekListener;
import listeners.SeekedListener;
import listeners.TimeListener;

public final class SeekEventDispatcher extends PlayerEventDispatcher {
    public SeekEventDispatcher(final Handler handler, final PlaylistDispatcher playlistDispatcher, final AdEventDispatcher adDispatcher) {
        super(handler, playlistDispatcher, adDispatcher, new SeekEventType[0]);
    }

    @Override
    final void notifyListeners(final Enum eventType, final Set listeners, final Event event) {
        // A null eventType throws NullPointerException from the switch. SEEK listeners receive a
        // PositionEvent, not a SeekedEvent, so callers must build the event class that matches
        // each type or the cast fails.
        switch ((SeekEventType) eventType) {
            case SEEK:
                final PositionEvent positionEvent = (PositionEvent)event;
                for (final SeekListener listener : (Set<SeekListener>)listeners) {
                    listener.onSeek(positionEvent);
                }
                break;
            case SEEKED:
                final SeekedEvent seekedEvent = (SeekedEvent)event;
                for (final SeekedListener listener : (Set<SeekedListener>)listeners) {
                    listener.onSeeked(seekedEvent);
                }
                break;
            case TIME:
                final TimeEvent timeEvent = (TimeEvent)event;
                for (final TimeListener listener : (Set<TimeListener>)listeners) {
                    listener.onTime(timeEvent);
                }
                break;
            default:
                break;
        }
    }
}
