/*
 * Routes playback events to the matching listener set. For OPEN, CLOSE and PLAY, it casts the
 * event and the raw listener set to that case's concrete types and calls one callback per
 * listener, in the set's iteration order.
 */
package app.core.events;

import android.os.Handler;

import java.util.Set;

import eventdata.CloseEvent;
import eventdata.Event;
import eventdata.OpenEvent;
import eventdata.PlayEvent;

import eventtypes.PlaybackEventType;

import listeners.CloseListener;
import listeners.OpenListener;
import listeners.PlayingListener;

public final class PlaybackEventDispatcher extends BaseEventDispatcher {
    public PlaybackEventDispatcher(final Handler handler) {
        super(handler);
    }

    @Override
    final void notifyListeners(final Enum eventType, final Set listeners, final Event event) {
        // The caller must pair each type with the matching event and listener classes. A
        // mismatched event throws ClassCastException at once, but the set cast is unchecked, so a
        // mismatched set fails only when its first element is assigned in the loop. Other types
        // are dropped silently.
        switch ((PlaybackEventType) eventType) {
            case OPEN:
                final OpenEvent openEvent = (OpenEvent)event;
                for (final OpenListener listener : (Set<OpenListener>)listeners) {
                    listener.onOpen(openEvent);
                }
                break;
            case CLOSE:
                final CloseEvent closeEvent = (CloseEvent)event;
                for (final CloseListener listener : (Set<CloseListener>)listeners) {
                    listener.onClose(closeEvent);
                }
                break;
            case PLAY:
                final PlayEvent playEvent = (PlayEvent)event;
                for (final PlayingListener listener : (Set<PlayingListener>)listeners) {
                    listener.onPlay(playEvent);
                }
                break;
            default:
                break;
        }
    }
}
