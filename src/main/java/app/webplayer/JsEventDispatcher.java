/*
 * Turns each player event into a call on the JS bridge and picks the bridge method by how many
 * arguments the event carries. The event name and player id are wrapped in single quotes, so they
 * reach the script as string literals. Numbers, JSON arrays, the encoded quality level and the
 * metadata JSON are passed bare, so the script reads them as numbers or objects. The only fields
 * are the bridge and a codec, which is used just for visual quality.
 */
package app.webplayer;

import com.jwplayer.pub.api.media.adaptive.QualityLevel;

import player.error.PlaybackErrorCode;

import org.json.JSONArray;

import sdk.StringCodec;

public final class JsEventDispatcher implements EventLogger {
    private final JsBridge jsBridge;
    private final StringCodec stringCodec = new StringCodec();

    public JsEventDispatcher(JsBridge jsBridge) {
        this.jsBridge = jsBridge;
    }

    @Override
    public final void startTimers(String playerId) {
        // The event name is written already quoted, which gives the same text as formatting it,
        // e.g. 'startTimers'.
        this.jsBridge.runScript("'startTimers'", String.format("'%s'", new Object[]{playerId}));
    }

    @Override
    public final void seeking(String playerId) {
        this.jsBridge.runScript("'seeking'", String.format("'%s'", new Object[]{playerId}));
    }

    @Override
    public final void itemLoaded(String playerId) {
        this.jsBridge.runScript("'itemLoaded'", String.format("'%s'", new Object[]{playerId}));
    }

    @Override
    public final void qualityLevels(String playerId, JSONArray qualityLevels) {
        JsBridge bridge = this.jsBridge;
        String eventName = String.format("'%s'", new Object[]{"qualityLevels"});
        String quotedPlayerId = String.format("'%s'", new Object[]{playerId});
        String levelsJson = qualityLevels.toString();
        StringBuilder sb = new StringBuilder();
        // The fourth argument is always the text 0, whatever levels are passed.
        sb.append(0);
        bridge.runScriptWithFour(eventName, quotedPlayerId, levelsJson, sb.toString());
    }

    @Override
    public final void visualQuality(String playerId, boolean type, QualityLevel visualQuality, String reason) {
        // A true type becomes 'auto' and false becomes 'manual'. The level is encoded by the codec
        // and passed unquoted, and the reason is quoted. Example: type true with reason r gives
        // 'visualQuality', the quoted id, 'auto', the encoded level and 'r'.
        this.jsBridge.runScriptWithFive(String.format("'%s'", new Object[]{"visualQuality"}), String.format("'%s'", new Object[]{playerId}), String.format("'%s'", new Object[]{type ? "auto" : "manual"}), this.stringCodec.encodeLevel(visualQuality).toString(), String.format("'%s'", new Object[]{reason}));
    }

    @Override
    public final void seekableRangeChanged(String playerId, double rangeStart, double rangeEnd) {
        // Both ends are sent as unquoted double text, e.g. 0 and 120.5 become 0.0 and 120.5.
        this.jsBridge.runScriptWithFour(String.format("'%s'", new Object[]{"seekableRangeChanged"}), String.format("'%s'", new Object[]{playerId}), String.valueOf(rangeStart), String.valueOf(rangeEnd));
    }

    @Override
    public final void state(String playerId, PlaybackState state) {
        // The enum's own toString lowercases the name, so BUFFERING is sent as 'buffering'.
        this.jsBridge.runScriptWithArgs(String.format("'%s'", new Object[]{"state"}), String.format("'%s'", new Object[]{playerId}), String.format("'%s'", new Object[]{state.toString()}));
    }

    @Override
    public final void audioTracks(String playerId, JSONArray audioTracks, int activeAudioTrack) {
        JsBridge bridge = this.jsBridge;
        String eventName = String.format("'%s'", new Object[]{"audioTracks"});
        String quotedPlayerId = String.format("'%s'", new Object[]{playerId});
        String tracksJson = audioTracks.toString();
        StringBuilder sb = new StringBuilder();
        // The active track index follows the tracks JSON unquoted, e.g. index 2 becomes the text
        // 2.
        sb.append(activeAudioTrack);
        bridge.runScriptWithFour(eventName, quotedPlayerId, tracksJson, sb.toString());
    }

    @Override
    public final void error(String playerId, PlaybackErrorCode errorCode, int code, int severity) {
        // The error code is sent by enum name in quotes and the code bare, but severity is quoted,
        // so a severity of 2 arrives as the string '2' rather than a number.
        this.jsBridge.runScriptWithFive(String.format("'%s'", new Object[]{"error"}), String.format("'%s'", new Object[]{playerId}), String.format("'%s'", new Object[]{errorCode.name()}), String.valueOf(code), String.format("'%s'", new Object[]{String.valueOf(severity)}));
    }

    @Override
    public final void qualityChanged(String playerId, JSONArray qualityLevels, int visualQuality) {
        JsBridge bridge = this.jsBridge;
        String eventName = String.format("'%s'", new Object[]{"qualityChanged"});
        String quotedPlayerId = String.format("'%s'", new Object[]{playerId});
        String levelsJson = qualityLevels.toString();
        StringBuilder sb = new StringBuilder();
        sb.append(visualQuality);
        bridge.runScriptWithFour(eventName, quotedPlayerId, levelsJson, sb.toString());
    }

    @Override
    public final void volume(String playerId, float volume) {
        // Float text form, e.g. 0.5f becomes 0.5 and 1f becomes 1.0.
        this.jsBridge.runScriptWithArgs(String.format("'%s'", new Object[]{"volume"}), String.format("'%s'", new Object[]{playerId}), String.valueOf(volume));
    }

    @Override
    public final void playbackRateChanged(String playerId, float rate) {
        this.jsBridge.runScriptWithArgs(String.format("'%s'", new Object[]{"playbackRateChanged"}), String.format("'%s'", new Object[]{playerId}), String.valueOf(rate));
    }

    @Override
    public final void seeked(String playerId, double currentTime) {
        this.jsBridge.runScriptWithArgs(String.format("'%s'", new Object[]{"seeked"}), String.format("'%s'", new Object[]{playerId}), String.valueOf(currentTime));
    }

    @Override
    public final void sendMetadata(String playerId, String metadataJson) {
        // sendMetadata is reported under the event name 'metadata', and the JSON is passed raw, so
        // the script receives an object, not a string.
        this.jsBridge.runScriptWithArgs(String.format("'%s'", new Object[]{"metadata"}), String.format("'%s'", new Object[]{playerId}), metadataJson);
    }
}
