/*
 * Lists playback states whose text form is the name lowercased with Locale.US, e.g. BUFFERING
 * gives buffering on any device locale.
 */
package app.webplayer;

import androidx.annotation.NonNull;

import java.util.Locale;

public enum PlaybackState {
    PLAYING,
    PAUSED,
    LOADING,
    BUFFERING,
    READY,
    COMPLETE;

    @Override
    @NonNull
    public final String toString() {
        return super.toString().toLowerCase(Locale.US);
    }
}
