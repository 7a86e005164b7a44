/*
 * Declares the player events that are reported per player id, one method per event, each carrying
 * the values it needs, such as seek positions, quality lists, audio tracks, volume, rate and error
 * codes. JsEventDispatcher implements it by turning each call into a script call through the JS
 * bridge.
 */
package app.webplayer;

import com.jwplayer.pub.api.media.adaptive.QualityLevel;

import player.error.PlaybackErrorCode;

import org.json.JSONArray;

public interface EventLogger {

    void startTimers(String playerId);

    void sendMetadata(String playerId, String metadataJson);

    void seeking(String playerId);

    void itemLoaded(String playerId);

    void qualityLevels(String playerId, JSONArray qualityLevels);

    void visualQuality(String playerId, boolean type, QualityLevel visualQuality, String reason);

    void seekableRangeChanged(String playerId, double rangeStart, double rangeEnd);

    void state(String playerId, PlaybackState state);

    void audioTracks(String playerId, JSONArray audioTracks, int activeAudioTrack);

    void error(String playerId, PlaybackErrorCode errorCode, int code, int severity);

    void qualityChanged(String playerId, JSONArray qualityLevels, int visualQuality);

    void volume(String playerId, float volume);

    void playbackRateChanged(String playerId, float rate);

    void seeked(String playerId, double currentTime);
}
