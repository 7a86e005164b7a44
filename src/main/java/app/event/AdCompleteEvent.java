/*
 * Immutable event for a finished ad, holding the ad info and its id and url strings.
 */
package app.event;

import androidx.annotation.NonNull;

import ads.AdInfo;
import player2.PlaybackPlayer;

public class AdCompleteEvent extends PlayerEvent {
    private final AdInfo adInfo;
    private final String adId;
    private final String adUrl;

    public AdCompleteEvent(@NonNull PlaybackPlayer source,
                           @NonNull AdInfo adInfo,
                           @NonNull String adId,
                           @NonNull String adUrl) {
        super(source);
        this.adInfo = adInfo;
        this.adId = adId;
        this.adUrl = adUrl;
    }

    /**
     * Returns the same AdInfo reference the constructor received, not a copy.
     */
    @NonNull
    public AdInfo getAdInfo() {
        return adInfo;
    }
}
