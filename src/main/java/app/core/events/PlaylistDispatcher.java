/*
 * Delivers playlist, playlist item and playlist complete events. Each is cast to its class and
 * passed to every listener in that type's set. PlayerEventDispatcher instances register here for
 * PLAYLIST_ITEM to reset their ad break state.
 */
package app.core.events;

import android.os.Handler;

import java.util.Iterator;
import java.util.Set;

import event.Event;
import event.EventListener;
import event.PlaylistCompleteEvent;
import event.PlaylistEvent;
import event.PlaylistItemEvent;
import eventtype.PlaylistEventType;
import listener.PlaylistCompleteListener;
import listener.PlaylistItemListener;
import listener.PlaylistListener;

public final class PlaylistDispatcher extends BaseEventDispatcher<PlaylistEventType> {
    public PlaylistDispatcher(Handler handler) {
        super(handler);
    }

    @Override
    final void dispatchToListeners(PlaylistEventType eventType, Set<EventListener> listeners, Event event) {
        Iterator iterator;
        switch (eventType) {
            case PLAYLIST:
                // A mismatched event class throws ClassCastException before any listener runs.
                PlaylistEvent playlistEvent = (PlaylistEvent) event;
                iterator = listeners.iterator();

                while (iterator.hasNext()) {
                    ((PlaylistListener) iterator.next()).onPlaylist(playlistEvent);
                }
                break;
            case PLAYLIST_ITEM:
                // PlayerEventDispatcher subclasses receive this event too and clear their in-break
                // flag when they do.
                PlaylistItemEvent playlistItemEvent = (PlaylistItemEvent) event;
                iterator = listeners.iterator();

                // Listeners are called in the order they were added; one that throws stops the
                // rest.
                while (iterator.hasNext()) {
                    ((PlaylistItemListener) iterator.next()).onPlaylistItem(playlistItemEvent);
                }
                break;
            case PLAYLIST_COMPLETE:
                // Completion events have their own listener set.
                PlaylistCompleteEvent playlistCompleteEvent = (PlaylistCompleteEvent) event;
                iterator = listeners.iterator();

                while (iterator.hasNext()) {
                    ((PlaylistCompleteListener) iterator.next()).onPlaylistComplete(playlistCompleteEvent);
                }
                break;
            default:
                break;
        }

    }
}
