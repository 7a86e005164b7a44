/*
 * Delivers caption events of three types, the caption list, a caption change and caption text.
 * Each event is cast to its class and passed to every listener in that type's set. Unmatched types
 * are dropped.
 */
package app.core.events;

import android.os.Handler;

import java.util.Iterator;
import java.util.Set;

import event.CaptionTextEvent;
import event.CaptionsChangedEvent;
import event.CaptionsListEvent;
import event.Event;
import event.EventListener;
import eventtype.CaptionEventType;
import listener.CaptionTextListener;
import listener.CaptionsChangedListener;
import listener.CaptionsListListener;

public final class CaptionDispatcher extends BaseEventDispatcher<CaptionEventType> {
    public CaptionDispatcher(Handler handler) {
        super(handler);
    }

    @Override
    final void dispatchToListeners(CaptionEventType eventType, Set<EventListener> listeners, Event event) {
        Iterator iterator;
        switch (eventType) {
            case CAPTIONS_LIST:
                // A wrong event class for the type throws ClassCastException before any listener
                // runs.
                CaptionsListEvent captionsListEvent = (CaptionsListEvent) event;
                iterator = listeners.iterator();

                while (iterator.hasNext()) {
                    ((CaptionsListListener) iterator.next()).onCaptionsList(captionsListEvent);
                }
                break;
            case CAPTIONS_CHANGED:
                // Each type has its own set, so a listener must register for every type it needs.
                CaptionsChangedEvent captionsChangedEvent = (CaptionsChangedEvent) event;
                iterator = listeners.iterator();

                while (iterator.hasNext()) {
                    ((CaptionsChangedListener) iterator.next()).onCaptionsChanged(captionsChangedEvent);
                }
                break;
            case CAPTION_TEXT:
                // Caption text goes only to listeners registered under CAPTION_TEXT.
                CaptionTextEvent captionTextEvent = (CaptionTextEvent) event;
                iterator = listeners.iterator();

                while (iterator.hasNext()) {
                    ((CaptionTextListener) iterator.next()).onCaptionText(captionTextEvent);
                }
                break;
            default:
                break;
        }

    }
}
