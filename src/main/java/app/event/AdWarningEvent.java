/*
 * Immutable ad warning holding ad info plus details, code and message strings. None of these four
 * parameters is annotated, so each may be null.
 */
package app.event;

import androidx.annotation.NonNull;

import ads.AdInfo;
import player2.PlaybackPlayer;

public class AdWarningEvent extends PlayerEvent {
    private final AdInfo adInfo;
    private final String details;
    private final String code;
    private final String message;

    public AdWarningEvent(@NonNull PlaybackPlayer source, AdInfo adInfo, String details, String code, String message) {
        super(source);
        this.adInfo = adInfo;
        this.details = details;
        this.code = code;
        this.message = message;
    }
}
