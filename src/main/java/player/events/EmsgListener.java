/*
 * Forwards lists of emsg event messages to every registered OnEmsgListener, wrapped in an event
 * that carries the player. The player is set only by onPlayerReady, so metadata that arrives
 * earlier is wrapped with a null player.
 */
package player.events;

import com.google.android.exoplayer2.metadata.emsg.EventMessage;

import app.event.EmsgEvent;

import java.util.List;
import java.util.Set;
import java.util.concurrent.CopyOnWriteArraySet;

import listener.OnEmsgListener;

import player2.PlaybackPlayer;

public final class EmsgListener implements PlaybackPlayer.PlaybackEventListener {
    private PlaybackPlayer player;
    /**
     * A copy-on-write set lets listeners be added or removed while onMetadata iterates.
     */
    public Set<OnEmsgListener> listeners = new CopyOnWriteArraySet < > ();

    public final void onMetadata(List<EventMessage> list) {
        EmsgEvent emsgEvent = new EmsgEvent(this.player, list);
        for (OnEmsgListener listener : this.listeners) {
            listener.onEmsg(emsgEvent);
        }
    }

    @Override
    public final void onPlayerReady(PlaybackPlayer playbackPlayer) {
        this.player = playbackPlayer;
    }
}
