/*
 * Immutable ad click event holding the source player, the ad info, and id and url strings, all set
 * once in the constructor.
 */
package app.event;

import androidx.annotation.NonNull;

import ads.AdInfo;
import player2.PlaybackPlayer;

public class AdClickEvent extends PlayerEvent {
    private final AdInfo adInfo;
    private final String id;
    private final String url;

    public AdClickEvent(@NonNull PlaybackPlayer source,
                        @NonNull AdInfo adInfo,
                        @NonNull String id,
                        @NonNull String url) {
        // The player is handed to PlayerEvent, which keeps it for getSource.
        super(source);
        this.adInfo = adInfo;
        this.id = id;
        this.url = url;
    }
}
