/*
 * Delivers player open and close events: each is cast to its class, and onOpen or onClose is
 * called on every listener registered under that type. Other types are dropped.
 */
package app.core.events;

import android.os.Handler;

import java.util.Iterator;
import java.util.Set;

import event.Event;
import event.EventListener;
import event.PlayerCloseEvent;
import event.PlayerOpenEvent;
import eventtype.OpenCloseEventType;
import listener.CloseListener;
import listener.OpenListener;

public final class OpenCloseDispatcher extends BaseEventDispatcher<OpenCloseEventType> {
    public OpenCloseDispatcher(Handler handler) {
        super(handler);
    }

    @Override
    final void dispatchToListeners(OpenCloseEventType eventType, Set<EventListener> listeners, Event event) {
        Iterator iterator;
        switch (eventType) {
            case OPEN:
                // A mismatched event class throws ClassCastException before any listener runs.
                PlayerOpenEvent playerOpenEvent = (PlayerOpenEvent) event;
                iterator = listeners.iterator();

                while (iterator.hasNext()) {
                    ((OpenListener) iterator.next()).onOpen(playerOpenEvent);
                }
                break;
            case CLOSE:
                // Close listeners form a separate set, so registering for OPEN does not bring
                // close events.
                PlayerCloseEvent playerCloseEvent = (PlayerCloseEvent) event;
                iterator = listeners.iterator();

                while (iterator.hasNext()) {
                    ((CloseListener) iterator.next()).onClose(playerCloseEvent);
                }
                break;
            default:
                break;
        }

    }
}
