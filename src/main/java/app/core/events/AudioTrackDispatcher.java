/*
 * Delivers audio track list and track change events: each event is cast to its class, and the
 * matching callback is called on every listener registered for that type, on the handler's thread.
 * Any other type is ignored.
 */
package app.core.events;

import android.os.Handler;

import java.util.Iterator;
import java.util.Set;

import event.AudioTrackChangedEvent;
import event.AudioTracksEvent;
import event.Event;
import event.EventListener;
import eventtype.AudioTrackEventType;
import listener.AudioTrackChangedListener;
import listener.AudioTracksListener;

public final class AudioTrackDispatcher extends BaseEventDispatcher<AudioTrackEventType> {
    public AudioTrackDispatcher(Handler handler) {
        super(handler);
    }

    @Override
    final void dispatchToListeners(AudioTrackEventType eventType, Set<EventListener> listeners, Event event) {
        Iterator iterator;
        switch (eventType) {
            case AUDIO_TRACKS:
                // A mismatched event class throws ClassCastException here, before any listener
                // runs.
                AudioTracksEvent audioTracksEvent = (AudioTracksEvent) event;
                iterator = listeners.iterator();

                while (iterator.hasNext()) {
                    ((AudioTracksListener) iterator.next()).onAudioTracks(audioTracksEvent);
                }
                break;
            case AUDIO_TRACK_CHANGED:
                // Change events use their own listener set, so listeners of the track list are not
                // called.
                AudioTrackChangedEvent audioTrackChangedEvent = (AudioTrackChangedEvent) event;
                iterator = listeners.iterator();

                while (iterator.hasNext()) {
                    ((AudioTrackChangedListener) iterator.next()).onAudioTrackChanged(audioTrackChangedEvent);
                }
                break;
            default:
                break;
        }

    }
}
