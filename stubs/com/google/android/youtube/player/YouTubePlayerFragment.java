// Stand-in for the YouTube Android Player API's YouTubePlayerFragment (the API is not served): a plain fragment whose player keeps the video it is told to load, its style and its listeners, and plays nothing.
package com.google.android.youtube.player;

import android.app.Fragment;
import android.os.Handler;
import android.os.Looper;

public class YouTubePlayerFragment extends Fragment implements YouTubePlayer.Provider {

    private final Player player = new Player();

    public static YouTubePlayerFragment newInstance() {
        return new YouTubePlayerFragment();
    }

    /** Hands out the player once the call has returned, as the service's answer would. */
    public void initialize(String developerKey, YouTubePlayer.OnInitializedListener listener) {
        // developerKey is ignored and success is certain; the real fragment reports a failure,
        // such as SERVICE_MISSING, without the YouTube app.
        new Handler(Looper.getMainLooper()).post(() -> listener.onInitializationSuccess(this, player, false));
    }

    /** The player this fragment hands out. */
    public Player getPlayer() {
        return player;
    }

    public static final class Player implements YouTubePlayer {
        public boolean fullscreen;
        public String videoId;
        public PlayerStyle style;
        public int controlFlags;
        public OnFullscreenListener fullscreenListener;
        public PlayerStateChangeListener stateChangeListener;

        @Override public void setFullscreen(boolean fullscreen) { this.fullscreen = fullscreen; }
        @Override public void setPlayerStyle(PlayerStyle style) { this.style = style; }
        @Override public void setFullscreenControlFlags(int flags) { controlFlags = flags; }
        @Override public void loadVideo(String videoId, int timeMillis) { this.videoId = videoId; }
        @Override public void setOnFullscreenListener(OnFullscreenListener listener) { fullscreenListener = listener; }
        @Override public void setPlayerStateChangeListener(PlayerStateChangeListener listener) { stateChangeListener = listener; }
        @Override public int getDurationMillis() { return 0; }
    }
}
