package player.listeners;

import androidx.annotation.NonNull;

import com.google.android.exoplayer2.text.Cue;

import java.util.List;

/**
 * Listener for text output events in the video player.
 */
public interface TextOutputListener {

    /**
     * Called with the current timed text cues.
     *
     * @param cues List of {@link Cue}s
     */
    void onCues(@NonNull List<Cue> cues);
}
