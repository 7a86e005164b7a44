/*
 * Immutable pause event carrying an optional id, two PlayerState values held in fields named
 * adInfo and adBreak, a url and an AdInteractionType reason.
 */
package app.event;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import player2.PlaybackPlayer;
import player2.PlayerState;

public class AdPauseEvent extends PlayerEvent {
    private final String id;
    private final PlayerState adInfo;
    private final PlayerState adBreak;
    private final String url;
    private final AdInteractionType reason;

    /**
     * Only id is annotated nullable. A reason built by AdInteractionType.parse is UNKNOWN rather
     * than null when the text doesn't match.
     */
    public AdPauseEvent(@NonNull PlaybackPlayer source,
                        @Nullable String id,
                        @NonNull PlayerState adInfo,
                        @NonNull PlayerState adBreak,
                        @NonNull String url,
                        @NonNull AdInteractionType reason) {
        super(source);
        this.id = id;
        this.adInfo = adInfo;
        this.adBreak = adBreak;
        this.url = url;
        this.reason = reason;
    }
}
