/*
 * Immutable pause event keyed by an ad break and ad info rather than PlayerState values, both
 * fixed at construction.
 */
package app.event;

import androidx.annotation.NonNull;

import ads.AdBreak;
import ads.AdInfo;
import player2.PlaybackPlayer;

public class AdPauseEvent2 extends PlayerEvent {
    private final AdBreak adBreak;
    private final AdInfo adInfo;

    public AdPauseEvent2(@NonNull PlaybackPlayer source,
                         @NonNull AdBreak adBreak, @NonNull AdInfo adInfo) {
        super(source);
        this.adBreak = adBreak;
        this.adInfo = adInfo;
    }
}
