/*
 * Immutable event pairing a PlayerState, held as adInfo, with one AdState: LOADING, COMPLETE,
 * STALLED or ERROR.
 */
package app.event;

import androidx.annotation.NonNull;

import player2.PlaybackPlayer;
import player2.PlayerState;

public class AdStateEvent extends PlayerEvent {
    private final PlayerState adInfo;
    private final AdState state;

    public AdStateEvent(@NonNull PlaybackPlayer source, @NonNull PlayerState adInfo, @NonNull AdState state) {
        super(source);
        this.adInfo = adInfo;
        this.state = state;
    }
}
