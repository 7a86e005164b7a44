/*
 * Delivers fullscreen events to every registered fullscreen listener; the handler is only passed
 * up to the base dispatcher's constructor.
 */
package app.core.events;

import android.os.Handler;

import java.util.Set;

import eventdata.Event;
import eventdata.PlayerStateEvent;

import eventtypes.FullscreenEventType;

import listeners.FullscreenListener;

public final class FullscreenEventDispatcher extends BaseEventDispatcher {
    public FullscreenEventDispatcher(final Handler handler) {
        super(handler);
    }

    @Override
    final void notifyListeners(final Enum eventType, final Set listeners, final Event event) {
        // The cast throws ClassCastException if a type from another enum arrives, and a null type
        // throws NullPointerException; any type without a case notifies nobody.
        switch ((FullscreenEventType) eventType) {
            case FULLSCREEN:
                final PlayerStateEvent playerStateEvent = (PlayerStateEvent) event;
                for (final FullscreenListener listener : (Set<FullscreenListener>) listeners) {
                    listener.onFullscreen(playerStateEvent);
                }
                break;
            default:
                break;
        }
    }
}
