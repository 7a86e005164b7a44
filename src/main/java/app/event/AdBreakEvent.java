/*
 * Immutable event pairing the player that raised it with an ad break and its ad info; only the ad
 * info is readable, through getAdInfo.
 */
package app.event;

import androidx.annotation.NonNull;

import ads.AdBreak;
import ads.AdInfo;
import player2.PlaybackPlayer;

public class AdBreakEvent extends PlayerEvent {
    private final AdBreak adBreak;
    private final AdInfo adInfo;

    public AdBreakEvent(@NonNull PlaybackPlayer source,
                        @NonNull AdBreak adBreak, @NonNull AdInfo adInfo) {
        super(source);
        this.adBreak = adBreak;
        this.adInfo = adInfo;
    }

    @NonNull
    public AdInfo getAdInfo() {
        return adInfo;
    }
}
