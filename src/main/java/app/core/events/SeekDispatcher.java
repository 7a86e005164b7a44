/*
 * Dispatches session event types. SEEK_RANGE events are cast and passed to each listener's
 * onSeekRange, and other types reach no callback. dispatch still posts a task whenever the type
 * has listeners.
 */
package app.core.events;

import android.os.Handler;

import java.util.Iterator;
import java.util.Set;

import event.Event;
import event.EventListener;
import session.SeekRangeEvent;
import session.SeekRangeListener;
import session.SessionEventType;

public final class SeekDispatcher extends BaseEventDispatcher<SessionEventType> {
    public SeekDispatcher(Handler handler) {
        super(handler);
    }

    @Override
    final void dispatchToListeners(SessionEventType eventType, Set<EventListener> listeners, Event event) {
        Iterator iterator;
        switch (eventType) {
            case SEEK_RANGE:
                // A wrong event class for SEEK_RANGE throws ClassCastException here.
                SeekRangeEvent seekRangeEvent = (SeekRangeEvent) event;
                iterator = listeners.iterator();

                while (iterator.hasNext()) {
                    ((SeekRangeListener) iterator.next()).onSeekRange(seekRangeEvent);
                }
                break;
            case PLAYLIST_ITEM_TRANSITION:
                // Listeners of this type are walked through without being called.
                for (EventListener listener : listeners) {
                }
                break;
            // Other session types are ignored.
            default:
                break;
        }

    }
}
