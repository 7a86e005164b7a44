/*
 * Carries only the source player, held by the PlayerEvent base.
 */
package app.event;

import androidx.annotation.NonNull;

import player2.PlaybackPlayer;

public class PlayEvent2 extends PlayerEvent {

    public PlayEvent2(@NonNull PlaybackPlayer source) {
        super(source);
    }
}
