/*
 * Immutable event carrying a PlayerState, held in a field named adInfo, and a PlayActionSource
 * held as reason; both are fixed at construction.
 */
package app.event;

import androidx.annotation.NonNull;

import player2.PlayActionSource;
import player2.PlaybackPlayer;
import player2.PlayerState;

public class PlayEvent extends PlayerEvent {
    private final PlayerState adInfo;
    private final PlayActionSource reason;

    public PlayEvent(@NonNull PlaybackPlayer source, @NonNull PlayerState adInfo, @NonNull PlayActionSource reason) {
        super(source);
        this.adInfo = adInfo;
        this.reason = reason;
    }
}
