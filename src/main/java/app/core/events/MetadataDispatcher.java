/*
 * Delivers metadata publish and cue parsed events. As a PlayerEventDispatcher it follows ad break
 * state and passes the event to notifyListeners only outside an IMA_DAI break.
 */
package app.core.events;

import android.os.Handler;

import java.util.Iterator;
import java.util.Set;

import event.Event;
import event.EventListener;
import event.MetadataCueParsedEvent;
import event.MetadataPublishEvent;
import eventtype.MetadataEventType;
import listener.MetadataCueParsedListener;
import listener.MetadataPublishListener;

public final class MetadataDispatcher extends PlayerEventDispatcher<MetadataEventType> {
    public MetadataDispatcher(Handler handler, PlaylistDispatcher playlistDispatcher, AdEventDispatcher adEventDispatcher) {
        // The empty array allows no type, so during an IMA_DAI break every metadata event is
        // discarded rather than held for later.
        super(handler, playlistDispatcher, adEventDispatcher, new MetadataEventType[0]);
    }

    @Override
    final void notifyListeners(MetadataEventType eventType, Set<EventListener> listeners, Event event) {
        Iterator iterator;
        switch (eventType) {
            case META:
                // The cast requires the publish event class for META.
                MetadataPublishEvent metadataPublishEvent = (MetadataPublishEvent) event;
                iterator = listeners.iterator();

                while (iterator.hasNext()) {
                    ((MetadataPublishListener) iterator.next()).onMetaPublish(metadataPublishEvent);
                }
                break;
            case METADATA_CUE_PARSED:
                // A wrong class here throws ClassCastException on the handler thread.
                MetadataCueParsedEvent metadataCueParsedEvent = (MetadataCueParsedEvent) event;
                iterator = listeners.iterator();

                while (iterator.hasNext()) {
                    ((MetadataCueParsedListener) iterator.next()).onMetadataCueParsed(metadataCueParsedEvent);
                }
                break;
            default:
                break;
        }

    }
}
