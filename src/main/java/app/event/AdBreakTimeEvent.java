/*
 * Immutable event carrying an ad break, its ad info and two strings, time and id, beside the
 * source player. All four values are fixed once in the constructor.
 */
package app.event;

import androidx.annotation.NonNull;

import ads.AdBreak;
import ads.AdInfo;
import player2.PlaybackPlayer;

public class AdBreakTimeEvent extends PlayerEvent {
    private final AdBreak adBreak;
    private final AdInfo adInfo;
    private final String time;
    private final String id;

    public AdBreakTimeEvent(@NonNull PlaybackPlayer source,
                            @NonNull AdBreak adBreak,
                            @NonNull AdInfo adInfo,
                            @NonNull String time,
                            @NonNull String id) {
        // The player goes to PlayerEvent, which returns it from getSource.
        super(source);
        this.adBreak = adBreak;
        this.adInfo = adInfo;
        this.time = time;
        this.id = id;
    }
}
