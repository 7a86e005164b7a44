/*
 * Declares the operations a player implementation exposes. These cover lifecycle calls from init
 * through destroy, seeking and position queries as floats, mute and volume, and choosing quality,
 * subtitle and audio tracks by integer index. They also cover source and playback-rate setup, plus
 * queries that return capabilities, track lists or tick data, several as strings.
 */
package app.media.model;

import app.scheduling.VideoSurface;

public interface WebPlayer {

    void init(String mediaId, String quality, int tick);

    void load();

    void play();

    void pause();

    void stop();

    void seek(float position);

    float getPositionJS();

    float getCurrentPositionJS();

    float getDurationJS();

    void mute(boolean mute);

    void volume(float volume);

    void destroy();

    void setCurrentQuality(int quality);

    void setSubtitlesTrack(int subtitlesTrackIndex);

    void setCurrentAudioTrack(int currentAudioTrack);

    VideoSurface getVideoSurface();

    void setSource(String url, String backupUrl,
                   String playlistUrl, float startPos,
                   boolean autostart, float progress);

    void setPlaybackRate(float rate);

    void setProviderId(String serverId);

    boolean isAudioFile();

    boolean supports(String flag);

    String getAudioTracks();

    String getQualityLevels();

    int getTickInterval();

    int getCurrentAudioTrack();

    String getProviderId();

    int getBufferPercentage();

    String getWebTickData();
}
