/*
 * Groups four player callbacks; with more than one abstract method, implementations need a class,
 * not a lambda.
 */
package player.listeners;

import com.google.android.exoplayer2.video.VideoSize;

public interface PlayerEventListener2 {
    void onPlayerStateChanged(boolean playWhenReady, int playbackState);
    void onError(Exception error);
    void onVideoSizeChanged(VideoSize videoSize);
    void onRenderedFirstFrame();
}
