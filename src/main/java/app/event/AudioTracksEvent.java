/*
 * Player event listing audio tracks together with the index of the current one.
 */
package app.event;

import androidx.annotation.NonNull;

import com.jwplayer.pub.api.media.audio.AudioTrack;

import java.util.List;

public class AudioTracksEvent extends PlayerEvent {
    private final List<AudioTrack> tracks;
    private final int currentIndex;

    public AudioTracksEvent(@NonNull player2.PlaybackPlayer player2, @NonNull List<AudioTrack> tracks, int currentIndex) {
        super(player2);
        this.tracks = tracks;
        // currentIndex is stored without any check that it falls inside tracks.
        this.currentIndex = currentIndex;
    }

    @NonNull
    public List<AudioTrack> getTracks() {
        // Returns the same list reference given to the constructor, so a change made through it is
        // seen by every holder.
        return this.tracks;
    }

    public int getCurrentIndex() {
        return this.currentIndex;
    }
}
