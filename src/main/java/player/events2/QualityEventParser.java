/*
 * Turns quality-level events into events using a shared QualityLevelSerializer: LEVELS decodes the
 * list of levels with the current index, LEVELS_CHANGED carries only the index, and VISUAL_QUALITY
 * decodes one level along with how and why it was chosen. Any other type gives null.
 */
package player.events2;

import androidx.annotation.Nullable;

import com.jwplayer.pub.api.media.adaptive.QualityLevel;

import java.util.List;

import app.event.CountEvent;
import app.event.PlayerEvent;
import app.event.QualityChangedEvent;
import app.event.QualityLevelsEvent;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import eventtype.LevelEventType;
import json.QualityLevelSerializer;

public final class QualityEventParser extends BaseEventParser<LevelEventType> {

    // A parser to extract quality levels from JSON
    private static final QualityLevelSerializer qualityParser = new QualityLevelSerializer();

    @Nullable
    @Override
    public final PlayerEvent parse(LevelEventType type, JSONObject data) throws JSONException {
        PlayerEvent event;
        int quality;
        JSONArray serialized;
        List<QualityLevel> levels;
        JSONObject levelData;
        QualityLevel level;
        QualityChangedEvent.SelectionMode selectionMode;
        QualityChangedEvent.ChangeSource changeSource;
        String mode;
        String primaryCause;
        switch (type) {
            case LEVELS:
                // optJSONArray returns null when "levels" is missing or not an array, and that
                // null is passed to parseList unchanged.
                serialized = data.optJSONArray("levels");
                // A missing "currentQuality" gives -1 here, but 0 in LEVELS_CHANGED below, so the
                // default differs by event type.
                quality = data.optInt("currentQuality", -1);
                levels = qualityParser.parseList(serialized);
                event = new QualityLevelsEvent(getEventSource(), levels, quality);
                break;
            case LEVELS_CHANGED:
                quality = data.optInt("currentQuality", 0);
                event = new CountEvent(getEventSource(), quality);
                break;
            case VISUAL_QUALITY:
                // The mode tells whether the quality was chosen manually or automatically
                mode = data.optString("mode");
                // Any value other than "manual", ignoring case, gives AUTO; a missing key gives an
                // empty string from optString and so also gives AUTO.
                selectionMode = mode.equalsIgnoreCase("manual") ? QualityChangedEvent.SelectionMode.MANUAL : QualityChangedEvent.SelectionMode.AUTO;
                primaryCause = data.optString("reason");
                // The reason is checked against three strings, ignoring case, and the first match
                // wins: "Initial Choice" gives INITIAL, "API" gives API, "auto" gives AUTO, and
                // anything else, including a missing key, gives UNKNOWN.
                changeSource = primaryCause.equalsIgnoreCase("initial choice") ? QualityChangedEvent.ChangeSource.INITIAL : primaryCause.equalsIgnoreCase("api") ? QualityChangedEvent.ChangeSource.API : primaryCause.equalsIgnoreCase("auto") ? QualityChangedEvent.ChangeSource.AUTO : QualityChangedEvent.ChangeSource.UNKNOWN;
                // optJSONObject gives null when "level" is missing or not an object, and that null
                // is passed to parseLevel as is.
                levelData = data.optJSONObject("level");
                level = qualityParser.parseLevel(levelData);
                event = new QualityChangedEvent(getEventSource(), selectionMode, changeSource, level);
                break;
            default:
                event = null;
        }
        return event;
    }
}
