/*
 * Delivers setup events of three types, SETUP, READY and SETUP_ERROR. Each event is cast to its
 * class, then the matching callback runs on every listener registered for that type, on the
 * handler thread.
 */
package app.core.events;

import android.os.Handler;

import java.util.Iterator;
import java.util.Set;

import event.Event;
import event.EventListener;
import event.ReadyEvent;
import event.SetupErrorEvent;
import eventtype.SetupEventType;
import listener.ReadyListener;
import listener.SetupErrorListener;
import session.SessionEvent;
import session.SessionListener;

public final class SetupDispatcher extends BaseEventDispatcher<SetupEventType> {
    public SetupDispatcher(Handler handler) {
        super(handler);
    }

    @Override
    final void dispatchToListeners(SetupEventType eventType, Set<EventListener> listeners, Event event) {
        Iterator iterator;
        switch (eventType) {
            case SETUP:
                // SETUP events must be SessionEvent instances, and their listeners
                // SessionListener; a mismatch throws ClassCastException.
                SessionEvent sessionEvent = (SessionEvent) event;
                iterator = listeners.iterator();

                while (iterator.hasNext()) {
                    ((SessionListener) iterator.next()).onSetup(sessionEvent);
                }
                break;
            case READY:
                // Ready listeners form their own set, separate from setup listeners.
                ReadyEvent readyEvent = (ReadyEvent) event;
                iterator = listeners.iterator();

                while (iterator.hasNext()) {
                    ((ReadyListener) iterator.next()).onReady(readyEvent);
                }
                break;
            case SETUP_ERROR:
                // A listener that throws stops delivery to the listeners after it.
                SetupErrorEvent setupErrorEvent = (SetupErrorEvent) event;
                iterator = listeners.iterator();

                while (iterator.hasNext()) {
                    ((SetupErrorListener) iterator.next()).onSetupError(setupErrorEvent);
                }
                break;
            // Other setup types are dropped.
            default:
                break;
        }

    }
}
