/*
 * Single-method callback whose PlaybackParameters argument is marked @Nullable, so implementations
 * must handle null.
 */
package player.listeners;

import androidx.annotation.Nullable;

import com.google.android.exoplayer2.PlaybackParameters;

public interface PlaybackParametersListener {
    void onPlaybackParametersChanged(@Nullable PlaybackParameters parameters);
}
