/*
 * Event holding only the source player kept by PlayerEvent.
 */
package app.event;

import androidx.annotation.NonNull;

import player2.PlaybackPlayer;

public class PlaylistCompleteEvent extends PlayerEvent {

    public PlaylistCompleteEvent(@NonNull PlaybackPlayer source) {
        super(source);
    }
}
