/*
 * Delivers cast events: for the single handled type, the event is cast to CastEvent and onCast is
 * called on every listener. Other types are dropped.
 */
package app.core.events;

import android.os.Handler;

import java.util.Iterator;
import java.util.Set;

import event.CastEvent;
import event.Event;
import event.EventListener;
import eventtype.CastEventType;
import listener.CastListener;

public final class CastDispatcher extends BaseEventDispatcher<CastEventType> {
    public CastDispatcher(Handler handler) {
        super(handler);
    }

    @Override
    final void dispatchToListeners(CastEventType eventType, Set<EventListener> listeners, Event event) {
        Iterator iterator;
        switch (eventType) {
            case CAST:
                // A mismatched event class throws ClassCastException here.
                CastEvent castEvent = (CastEvent) event;
                iterator = listeners.iterator();

                while (iterator.hasNext()) {
                    ((CastListener) iterator.next()).onCast(castEvent);
                }
                break;
            default:
                break;
        }

    }
}
