/*
 * Error event built from a text message. It passes null as the parent's third argument, and passes
 * -1 as the type when the caller gives none.
 */
package app.event;

import androidx.annotation.NonNull;

public class TrackEvent extends ErrorEvent {
    public TrackEvent(@NonNull player2.PlaybackPlayer player2, @NonNull String text) {
        super(player2, text, null, -1);
    }

    public TrackEvent(@NonNull player2.PlaybackPlayer player2, @NonNull String text, int type) {
        super(player2, text, null, type);
    }
}
