/*
 * Declares adding and removing a listener for one enum event type, each returning a boolean.
 */
package app.core.events;

import event.EventListener;
import eventtype.ListenerEventType;

public interface ListenerRegistry<T extends Enum<T> & ListenerEventType> {
    boolean addListener(T eventType, EventListener listener);

    boolean removeListener(T eventType, EventListener listener);
}
