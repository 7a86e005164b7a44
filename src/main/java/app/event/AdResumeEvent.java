/*
 * Immutable resume event carrying an optional id, two PlayerState values in fields named adInfo
 * and adBreak, a url, an AdTag and an AdStartType.
 */
package app.event;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import player2.PlaybackPlayer;
import player2.PlayerState;

public class AdResumeEvent extends PlayerEvent {
    private final String id;
    private final PlayerState adInfo;
    private final PlayerState adBreak;
    private final String url;
    private final AdTag adTag;
    private final AdStartType type;

    /**
     * adTag carries no nullness annotation. A type built by AdStartType.parse is UNKNOWN rather
     * than null when the text doesn't match.
     */
    public AdResumeEvent(@NonNull PlaybackPlayer source,
                         @Nullable String id,
                         @NonNull PlayerState adInfo,
                         @NonNull PlayerState adBreak,
                         @NonNull String url,
                         AdTag adTag,
                         @NonNull AdStartType type) {
        super(source);
        this.id = id;
        this.adInfo = adInfo;
        this.adBreak = adBreak;
        this.url = url;
        this.adTag = adTag;
        this.type = type;
    }

    /**
     * Returns the PlayerState stored under the adInfo name, not an AdInfo object.
     */
    @NonNull
    public PlayerState getAdInfo() {
        return adInfo;
    }
}
