// Stand-in for the YouTube Android Player API's YouTubePlayer (the API is not served): its listener types and the calls the video screen makes; the stand-in player in YouTubePlayerFragment keeps what it is told (playback is a device's job).
package com.google.android.youtube.player;

public interface YouTubePlayer {

    enum PlayerStyle { DEFAULT, MINIMAL, CHROMELESS }

    enum ErrorReason { NETWORK_ERROR, NOT_PLAYABLE, UNKNOWN }

    interface Provider {
    }

    interface OnInitializedListener {
        void onInitializationSuccess(Provider provider, YouTubePlayer player, boolean wasRestored);

        void onInitializationFailure(Provider provider, YouTubeInitializationResult result);
    }

    interface PlayerStateChangeListener {
        void onLoading();

        void onLoaded(String videoId);

        void onAdStarted();

        void onVideoStarted();

        void onVideoEnded();

        void onError(ErrorReason reason);
    }

    interface OnFullscreenListener {
        void onFullscreen(boolean isFullscreen);
    }

    void setFullscreen(boolean fullscreen);

    void setPlayerStyle(PlayerStyle style);

    void setFullscreenControlFlags(int flags);

    void loadVideo(String videoId, int timeMillis);

    void setOnFullscreenListener(OnFullscreenListener listener);

    void setPlayerStateChangeListener(PlayerStateChangeListener listener);

    int getDurationMillis();
}
