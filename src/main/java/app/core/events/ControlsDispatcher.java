/*
 * Delivers controls events of three kinds, the controls change, a display click and the control
 * bar visibility. Each event is cast to its class, then the matching callback runs on every
 * listener registered for that type, in the order they were added.
 */
package app.core.events;

import android.os.Handler;

import java.util.Iterator;
import java.util.Set;

import event.ControlBarVisibilityEvent;
import event.ControlsEvent;
import event.DisplayClickEvent;
import event.Event;
import event.EventListener;
import eventtype.ControlsEventType;
import listener.ControlBarVisibilityListener;
import listener.ControlsChangeListener;
import listener.DisplayClickListener;

public final class ControlsDispatcher extends BaseEventDispatcher<ControlsEventType> {
    public ControlsDispatcher(Handler handler) {
        super(handler);
    }

    @Override
    final void dispatchToListeners(ControlsEventType eventType, Set<EventListener> listeners, Event event) {
        Iterator iterator;
        switch (eventType) {
            case CONTROLS:
                // The event class must match the type; otherwise the cast throws before any
                // listener is called.
                ControlsEvent controlsEvent = (ControlsEvent) event;
                iterator = listeners.iterator();

                // A throwing listener stops the loop, and later listeners miss the event.
                while (iterator.hasNext()) {
                    ((ControlsChangeListener) iterator.next()).onControls(controlsEvent);
                }
                break;
            case DISPLAY_CLICK:
                DisplayClickEvent displayClickEvent = (DisplayClickEvent) event;
                iterator = listeners.iterator();

                while (iterator.hasNext()) {
                    ((DisplayClickListener) iterator.next()).onDisplayClick(displayClickEvent);
                }
                break;
            // Visibility events have their own listener set, separate from controls changes.
            case CONTROLBAR_VISIBILITY:
                ControlBarVisibilityEvent controlBarVisibilityEvent = (ControlBarVisibilityEvent) event;
                iterator = listeners.iterator();

                while (iterator.hasNext()) {
                    ((ControlBarVisibilityListener) iterator.next()).onControlBarVisibility(controlBarVisibilityEvent);
                }
                break;
            // Other controls types are ignored.
            default:
                break;
        }

    }
}
