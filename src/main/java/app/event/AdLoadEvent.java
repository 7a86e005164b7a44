/*
 * Immutable event reporting an ad load, carrying a PlayerState, held in a field named adInfo, and
 * an ActionSource.
 */
package app.event;

import androidx.annotation.NonNull;

import player2.ActionSource;
import player2.PlaybackPlayer;
import player2.PlayerState;

public class AdLoadEvent extends PlayerEvent {
    private final PlayerState adInfo;
    private final ActionSource actionSource;

    public AdLoadEvent(@NonNull PlaybackPlayer source, @NonNull PlayerState adInfo, @NonNull ActionSource actionSource) {
        super(source);
        this.adInfo = adInfo;
        this.actionSource = actionSource;
    }
}
