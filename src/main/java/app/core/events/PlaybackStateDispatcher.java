/*
 * Delivers playback state events such as play, pause, buffer, idle, complete, first frame, error,
 * warning and rate change. It extends PlayerEventDispatcher, so during an IMA_DAI ad break only
 * ERROR and WARNING are passed on. Every other type is discarded until the break ends or a new
 * playlist item arrives. Delivery casts the event to the class for its type and calls the matching
 * callback on each registered listener.
 */
package app.core.events;

import android.os.Handler;

import java.util.Iterator;
import java.util.Set;

import event.BufferEvent;
import event.CompleteEvent;
import event.ErrorEvent;
import event.Event;
import event.EventListener;
import event.FirstFrameEvent;
import event.IdleEvent;
import event.PauseEvent;
import event.PlayEvent;
import event.PlaybackRateChangedEvent;
import event.WarningEvent;
import eventtype.PlayerEventType;
import listener.BufferListener;
import listener.CompleteListener;
import listener.ErrorListener;
import listener.FirstFrameListener;
import listener.IdleListener;
import listener.PauseListener;
import listener.PlayListener;
import listener.PlaybackRateListener;
import listener.WarningListener;

public final class PlaybackStateDispatcher extends PlayerEventDispatcher<PlayerEventType> {
    public PlaybackStateDispatcher(Handler handler, PlaylistDispatcher playlistDispatcher, AdEventDispatcher adEventDispatcher) {
        // These two types are still delivered during an IMA_DAI break. Example: a PLAY event while
        // the break is flagged never reaches notifyListeners, while an ERROR does.
        super(handler, playlistDispatcher, adEventDispatcher, new PlayerEventType[]{PlayerEventType.ERROR, PlayerEventType.WARNING});
    }

    @Override
    final void notifyListeners(PlayerEventType eventType, Set<EventListener> listeners, Event event) {
        Iterator iterator;
        switch (eventType) {
            case PLAY:
                // PLAY reaches this point only outside an IMA_DAI break; events held back earlier
                // are not replayed.
                PlayEvent playEvent = (PlayEvent) event;
                iterator = listeners.iterator();

                while (iterator.hasNext()) {
                    ((PlayListener) iterator.next()).onPlay(playEvent);
                }
                break;
            case PAUSE:
                PauseEvent pauseEvent = (PauseEvent) event;
                iterator = listeners.iterator();

                while (iterator.hasNext()) {
                    ((PauseListener) iterator.next()).onPause(pauseEvent);
                }
                break;
            case BUFFER:
                BufferEvent bufferEvent = (BufferEvent) event;
                iterator = listeners.iterator();

                while (iterator.hasNext()) {
                    ((BufferListener) iterator.next()).onBuffer(bufferEvent);
                }
                break;
            case IDLE:
                // A mismatched event class for the type throws ClassCastException before any
                // listener runs.
                IdleEvent idleEvent = (IdleEvent) event;
                iterator = listeners.iterator();

                while (iterator.hasNext()) {
                    ((IdleListener) iterator.next()).onIdle(idleEvent);
                }
                break;
            case COMPLETE:
                CompleteEvent completeEvent = (CompleteEvent) event;
                iterator = listeners.iterator();

                while (iterator.hasNext()) {
                    ((CompleteListener) iterator.next()).onComplete(completeEvent);
                }
                break;
            case FIRST_FRAME:
                FirstFrameEvent firstFrameEvent = (FirstFrameEvent) event;
                iterator = listeners.iterator();

                while (iterator.hasNext()) {
                    ((FirstFrameListener) iterator.next()).onFirstFrame(firstFrameEvent);
                }
                break;
            case ERROR:
                // Reached even during an IMA_DAI break because ERROR is in the enabled list.
                ErrorEvent errorEvent = (ErrorEvent) event;
                iterator = listeners.iterator();

                while (iterator.hasNext()) {
                    ((ErrorListener) iterator.next()).onError(errorEvent);
                }
                break;
            case WARNING:
                // Like ERROR, WARNING passes the break filter.
                WarningEvent warningEvent = (WarningEvent) event;
                iterator = listeners.iterator();

                while (iterator.hasNext()) {
                    ((WarningListener) iterator.next()).onWarning(warningEvent);
                }
                break;
            case PLAYBACK_RATE_CHANGED:
                // Rate changes are held back during a flagged break like the other non-enabled
                // types.
                PlaybackRateChangedEvent playbackRateChangedEvent = (PlaybackRateChangedEvent) event;
                iterator = listeners.iterator();

                while (iterator.hasNext()) {
                    ((PlaybackRateListener) iterator.next()).onPlaybackRateChanged(playbackRateChangedEvent);
                }
                break;
            // Other PlayerEventType values reach no listener.
            default:
                break;
        }

    }
}
