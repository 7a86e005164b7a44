/*
 * Immutable event with one boolean, read through isPlaying, plus the source player.
 */
package app.event;

import androidx.annotation.NonNull;

import player2.PlaybackPlayer;

public class PlaybackStateEvent extends PlayerEvent {
    private final boolean playing;

    public PlaybackStateEvent(@NonNull PlaybackPlayer source, boolean playing) {
        super(source);
        this.playing = playing;
    }

    public boolean isPlaying() {
        return playing;
    }
}
