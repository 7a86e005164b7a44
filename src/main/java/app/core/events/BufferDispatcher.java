/*
 * Delivers buffer change events: the base dispatcher posts delivery to its handler, and each
 * registered listener gets onBufferChange with the cast event.
 */
package app.core.events;

import android.os.Handler;

import java.util.Iterator;
import java.util.Set;

import event.BufferChangeEvent;
import event.Event;
import event.EventListener;
import eventtype.BufferEventType;
import listener.BufferChangeListener;

public final class BufferDispatcher extends BaseEventDispatcher<BufferEventType> {
    public BufferDispatcher(Handler handler) {
        super(handler);
    }

    @Override
    final void dispatchToListeners(BufferEventType eventType, Set<EventListener> listeners, Event event) {
        Iterator iterator;
        switch (eventType) {
            case BUFFER_CHANGE:
                BufferChangeEvent bufferChangeEvent = (BufferChangeEvent) event;
                iterator = listeners.iterator();

                while (iterator.hasNext()) {
                    ((BufferChangeListener) iterator.next()).onBufferChange(bufferChangeEvent);
                }
                break;
            // Other buffer types are ignored.
            default:
                break;
        }

    }
}
