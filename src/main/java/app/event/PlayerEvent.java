/*
 * Shared base of the event classes that extend it directly: it keeps the player passed in and
 * returns that reference from getSource, with no null check.
 */
package app.event;

import player2.PlaybackPlayer;

public class PlayerEvent {
    private final PlaybackPlayer source;

    public PlayerEvent(PlaybackPlayer source) {
        this.source = source;
    }

    public PlaybackPlayer getSource() {
        return source;
    }
}
