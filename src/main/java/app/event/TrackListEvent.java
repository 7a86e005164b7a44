/*
 * Immutable event carrying a url string and a list of tracks; the list is kept by reference, not
 * copied.
 */
package app.event;

import androidx.annotation.NonNull;

import java.util.List;

import ads.Track;
import player2.PlaybackPlayer;

public class TrackListEvent extends PlayerEvent {
    private final String url;
    private final List<Track> tracks;

    public TrackListEvent(@NonNull PlaybackPlayer source,
                          @NonNull String url,
                          @NonNull List<Track> tracks) {
        super(source);
        this.url = url;
        this.tracks = tracks;
    }
}
