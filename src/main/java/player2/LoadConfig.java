package player2;

import androidx.annotation.NonNull;

import com.google.android.exoplayer2.LoadControl;

/**
 * Supplies the ExoPlayer load control and the chunkless preparation setting.
 */
public interface LoadConfig {
    @NonNull
    LoadControl getLoadControl();

    /**
     * @return whether chunkless preparation is enabled.
     */
    boolean isChunkLessPreparationEnabled();
}
