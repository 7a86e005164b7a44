/*
 * Turns core player state changes into events, one branch for each type; any other type gives
 * null. Most branches read an "oldstate" string and turn it into a PlayerState constant, and some
 * also match a reason string to a source enum. Required fields are read with getters that throw,
 * while optional fields fall back to defaults.
 */
package player.events2;

import androidx.annotation.Nullable;

import java.util.Locale;

import app.event.AdLoadEvent;
import app.event.AdState;
import app.event.AdStateEvent;
import app.event.ConfigEvent;
import app.event.IdleEvent;
import app.event.PlayEvent;
import app.event.PlayerEvent;
import app.event.RateEvent;
import app.event.TrackEvent;
import app.event.VolumeEvent2;

import org.json.JSONException;
import org.json.JSONObject;

import eventtype.PlayerErrorEvent;
import eventtype.PlayerEventType;
import player2.ActionSource;
import player2.PlayActionSource;
import player2.PlayerState;

public final class PlayerStateEventParser extends BaseEventParser<PlayerEventType> {

    @Nullable
    @Override
    public final PlayerEvent parse(PlayerEventType type, JSONObject data) throws JSONException {
        PlayerEvent event;
        PlayerState oldState;
        PlayActionSource playSource;
        ActionSource actionSource;
        AdState adState;
        double playbackRate;
        double previousLoadTime;
        switch (type) {
            case PLAY:
                // The string is upper-cased with Locale.US so the result does not depend on the
                // device locale (for example a Turkish locale would change how "i" is
                // upper-cased); "buffering" becomes "BUFFERING", which must then exactly name a
                // constant. A missing key throws JSONException and an unknown name throws
                // IllegalArgumentException.
                oldState = PlayerState.valueOf(data.getString("oldstate").toUpperCase(Locale.US));
                playSource = PlayActionSource.UNKNOWN;
                // Takes the first constant, in declaration order, whose matches() accepts
                // "playReason". The has() check is inside the loop, so when the key is missing
                // nothing matches and the source stays UNKNOWN.
                for (PlayActionSource src : PlayActionSource.values()) {
                    if (data.has("playReason") && src.matches(data.getString("playReason"))) {
                        playSource = src;
                        break;
                    }
                }
                event = new PlayEvent(getEventSource(), oldState, playSource);
                break;
            case PAUSE:
                oldState = PlayerState.valueOf(data.getString("oldstate").toUpperCase(Locale.US));
                actionSource = ActionSource.UNKNOWN;
                // Same first-match search as for PLAY, but over ActionSource and the "pauseReason"
                // key, again falling back to UNKNOWN.
                for (ActionSource src : ActionSource.values()) {
                    if (data.has("pauseReason") && src.matches(data.getString("pauseReason"))) {
                        actionSource = src;
                        break;
                    }
                }
                event = new AdLoadEvent(getEventSource(), oldState, actionSource);
                break;
            case IDLE:
                oldState = PlayerState.valueOf(data.getString("oldstate").toUpperCase(Locale.US));
                event = new ConfigEvent(getEventSource(), oldState);
                break;
            case COMPLETE:
                event = new IdleEvent(getEventSource());
                break;
            case BUFFER:
                oldState = PlayerState.valueOf(data.getString("oldstate").toUpperCase(Locale.US));
                // "reason" is required and is converted like "oldstate": it is upper-cased and
                // must name an AdState constant, or an exception ends the call.
                adState = AdState.valueOf(data.getString("reason").toUpperCase(Locale.US));
                event = new AdStateEvent(getEventSource(), oldState, adState);
                break;
            case FIRST_FRAME:
                // A missing "loadTime" gives 0, so the event is still created when the timing is
                // unknown.
                previousLoadTime = data.optDouble("loadTime", 0);
                event = new RateEvent(getEventSource(), previousLoadTime);
                break;
            case WARNING:
                String warning = data.optString("message", "");
                // A missing "code" gives -1 and a missing "message" gives an empty string, so a
                // warning is still reported without them.
                int warningCode = data.optInt("code", -1);
                event = new TrackEvent(getEventSource(), warning, warningCode);
                break;
            case ERROR:
                String error = data.optString("message", "");
                // The exception slot is passed as null because only the message, the identifier
                // and the code travel in the JSON; each number defaults to -1 when its key is
                // missing.
                int errorType = data.optInt("exceptionIdentifier", -1);
                int errorCode = data.optInt("code", -1);
                event = new PlayerErrorEvent(getEventSource(), error, null, errorType, errorCode);
                break;
            case PLAYBACK_RATE_CHANGED:
                // Unlike most fields in this method, "playbackRate" is required: getDouble throws
                // JSONException if it is missing or not numeric.
                playbackRate = data.getDouble("playbackRate");
                event = new VolumeEvent2(getEventSource(), playbackRate);
                break;
            default:
                event = null;
        }
        return event;
    }
}
