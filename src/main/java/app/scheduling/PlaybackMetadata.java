/*
 * Control and query surface for one player instance. It covers volume, seeking, speed, track
 * selection and the video surface, reports state and position, and tears the player down through
 * halt, release and reload.
 */
package app.scheduling;

import android.view.Surface;

import androidx.annotation.NonNull;

import com.google.android.exoplayer2.Format;

import java.util.List;

public interface PlaybackMetadata {

    void setVolume(float volume);

    void seekTo(long seekPos);

    void setPlayWhenReady(boolean playWhenReady);

    int getSelectedIndex(int selectedTrackType);

    void selectTrack(int selectedTrackType, int selectedTrackIndex);

    void resume();

    void setPlaybackSpeed(float speed);

    void selectAudioTrack(int audioTrackIndex);

    void setSurface(Surface surface);

    boolean isPlaying();

    int getCurrentIndex();

    long getPosition();

    long getDuration();

    int getState();

    float getVolume();

    /**
     * The returned PlayerState is where callers register listeners for this player's events;
     * PlayerEventRelay implements that interface.
     */
    @NonNull
    PlayerState getEventRelay();

    @NonNull
    List<Format> getTrackFormats(int trackType);

    void halt();

    void reload();

    boolean isLive();

    void release();

    void clearSurface();


}
