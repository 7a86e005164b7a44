package app.player.controls;

import androidx.annotation.NonNull;
import androidx.lifecycle.LiveData;
import androidx.lifecycle.MutableLiveData;

import com.jwplayer.pub.api.configuration.PlayerConfig;
import com.jwplayer.pub.api.media.adaptive.QualityLevel;

import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import events.LevelsEvent;
import events.PlaylistItemEvent;
import events.QualityIndexEvent;
import events.QualityModeEvent;

import listeners.PlayListener;
import listeners.QualityIndexListener;
import listeners.QualityLevelsListener;
import listeners.QualityModeListener;

import app.core.events.ControlsDispatcher;
import app.core.events.PlaylistDispatcher;
import app.core.events.QualityEventDispatcher;

import player.localization.PlayerStrings;

import controllers.QualityController;

import eventtypes.LevelEventType;
import eventtypes.PlaylistEventType;

import ui.controls.OverlayHost;

import model.MenuType;

/**
 * <h3>Purpose</h3>
 * Manages the submenu for quality selection.
 * It observes quality-related player events and updates levels, selected level, visibility, and a dynamic label for "Auto" quality.
 *
 * <p><b>Note:</b> This class extends {@link BaseSubmenuController} to manage a submenu for application quality levels.
 */
public final class QualitySubmenu extends BaseSubmenuController<QualityLevel> implements QualityIndexListener, QualityLevelsListener, PlayListener, QualityModeListener {
    /**
     * Resolution parsing helpers for human-friendly label matching.
     */
    private static final Pattern resolutionPattern = Pattern.compile("([0-9]+p)", Pattern.CASE_INSENSITIVE);
    /**
     * The optional space lets "2500kbps" and "2500 kbps" both be found, though the compare below
     * is on the exact matched text.
     */
    private static final Pattern bitratePattern = Pattern.compile("([0-9]+ ?kbps)", Pattern.CASE_INSENSITIVE);

    /**
     * Label used for the "Auto" quality option.
     */
    public String autoLabel = "Auto";  // Default auto label, replaced by the localized one on attach

    /**
     * Labels for display
     */
    private PlayerStrings labelSource;

    /**
     * LiveData holding the quality label text
     */
    private MutableLiveData<String> labelText;

    /**
     * Event dispatcher for quality-related events
     */
    private QualityEventDispatcher qualityEvents;

    /**
     * Event dispatcher for playlist-related events
     */
    private PlaylistDispatcher playlistEvents;

    /**
     * Controller responsible for handling quality logic
     */
    private QualityController qualityController;

    /**
     * Constructor for QualitySubmenu.
     *
     * @param labels             Provider for localized labels
     * @param qualityEvents      Dispatcher for quality-related events
     * @param playlistEvents     Dispatcher for playlist-related events
     * @param controlsEvents     Dispatcher for player control events
     * @param overlayHost        Host for managing overlay UI components
     * @param qualityController  Controller for handling quality settings
     */
    public QualitySubmenu(@NonNull PlayerStrings labels,
                          @NonNull QualityEventDispatcher qualityEvents,
                          @NonNull PlaylistDispatcher playlistEvents,
                          @NonNull ControlsDispatcher controlsEvents,
                          @NonNull OverlayHost overlayHost,
                          QualityController qualityController) {
        super(controlsEvents, MenuType.SETTINGS_QUALITY_SUBMENU, overlayHost);
        this.labelSource = labels;
        this.qualityEvents = qualityEvents;
        this.playlistEvents = playlistEvents;
        this.qualityController = qualityController;
        labelText = new MutableLiveData<>();
    }

    /**
     * A single level gives nothing to choose from, so the menu needs more than one.
     */
    private boolean hasMultipleLevels() {
        return levels.getValue() != null && levels.getValue().size() > 1;
    }

    /**
     * Fires when toggling between different levels in the same stream
     */
    @Override
    public final void onQualityIndex(QualityIndexEvent event) {
        if (levels.getValue() != null) {
            List<QualityLevel> qualityLevels = levels.getValue();
            int currentIndex = event.getIndex();
            // An out-of-range index, such as -1 for auto, keeps the previous selection but still
            // refreshes visibility.
            if (currentIndex >= 0 && currentIndex < qualityLevels.size()) {
                QualityLevel currentLevel = qualityLevels.get(currentIndex);
                selectedLevel.setValue(currentLevel);
            }
        }
        menuVisible.setValue(hasMultipleLevels());
    }

    /**
     * Fires when levels for a stream have been loaded
     */
    @Override
    public final void onLevelsChanged(LevelsEvent event) {
        // Used directly only when nothing was selected before. Otherwise a match below may replace
        // it.
        int index = event.getCurrentIndex();

        // Logic for allowing HLS transfer between manifests with different qualities.
        if (selectedLevel.getValue() != null) {
            QualityLevel currentQuality = selectedLevel.getValue();

            // Iterate through the new quality levels, and attempt to match the previous one.
            QualityLevel matchedLevel = null;
            List<QualityLevel> newLevels = event.getLevels();
            index = event.getCurrentIndex();
            for (QualityLevel level : newLevels) {
                boolean foundMatch = false;
                String levelName = level.n();
                String currentName = currentQuality.n();

                // 1. Identical name check (for progressive or exact HLS matches)
                if (levelName.equals(currentName)) {
                    foundMatch = true;
                }
                // 2. Fuzzy resolution check (e.g., "1080p" vs "1080p HD")
                else {
                    String levelResolution = "";
                    Matcher resolutionMatcher = resolutionPattern.matcher(levelName);
                    if (resolutionMatcher.find()) {
                        levelResolution = resolutionMatcher.group(1);
                    }

                    String currentResolution = "";
                    Matcher currentResolutionMatcher = resolutionPattern.matcher(currentName);
                    if (currentResolutionMatcher.find()) {
                        currentResolution = currentResolutionMatcher.group(1);
                    }

                    // Both names must contain a resolution, so two names without one never match
                    // here. "1080p" and "1080P HD" match.
                    if (!levelResolution.isEmpty() && !currentResolution.isEmpty()
                            && levelResolution.equalsIgnoreCase(currentResolution)) {
                        foundMatch = true;
                    }
                    // 3. Fuzzy bitrate check (e.g., "HD 2500kbps" vs "2500kbps")
                    else {
                        String levelVideoBitrate = "";
                        Matcher bitrateMatch = bitratePattern.matcher(levelName);
                        if (bitrateMatch.find()) {
                            levelVideoBitrate = bitrateMatch.group(1);
                        }

                        String currentVideoBitrate = "";
                        Matcher currentBitrateMatch = bitratePattern.matcher(currentName);
                        if (currentBitrateMatch.find()) {
                            currentVideoBitrate = currentBitrateMatch.group(1);
                        }

                        // Only reached when the resolutions did not match. "HD 2500kbps" and
                        // "2500kbps" match.
                        if ((!levelVideoBitrate.isEmpty()) && (!currentVideoBitrate.isEmpty()) && (levelVideoBitrate.equalsIgnoreCase(currentVideoBitrate))) {
                            foundMatch = true;
                        }
                    }
                }

                // The first matching level wins.
                if (foundMatch) {
                    matchedLevel = level;
                    break;
                }
            }

            // 4. Otherwise fall back to the first level with the same m() value.
            if (matchedLevel == null) {
                for (QualityLevel level : newLevels) {
                    // A fallback compared with == only after every name comparison has failed.
                    if (level.m() == currentQuality.m()) {
                        matchedLevel = level;
                        break;
                    }
                }
            }

            if (matchedLevel != null) {
                // Only switch levels if the index differs.
                if (currentQuality.p() != matchedLevel.p()) {
                    qualityController.setLevelIndex(matchedLevel.p());
                }
                // p() is treated as the position in the new list, and the range check below guards
                // it.
                index = matchedLevel.p();
            }
        }

        List<QualityLevel> eventLevels = event.getLevels();
        // A stale or -1 index leaves the previous selectedLevel in place.
        if (index >= 0 && index < eventLevels.size()) {
            QualityLevel currentLevel = eventLevels.get(index);
            selectedLevel.setValue(currentLevel);
        }
        levels.setValue(event.getLevels());
        menuVisible.setValue(hasMultipleLevels());
    }

    /**
     * Selects a quality level
     *
     * @param selectedLevel The quality level to select
     */
    public final void selectQuality(QualityLevel selectedLevel) {
        super.selectLevel(selectedLevel);  // Set the selected level
        // Throws if levels were cleared, for example after a playlist item change. indexOf returns
        // -1 for an unknown level, which is then skipped.
        int index = levels.getValue().indexOf(selectedLevel);  // Get the index of selected level
        // Apply the new quality
        if (index >= 0 && index < levels.getValue().size()) {
            qualityController.setLevelIndex(index);
        }
    }

    /**
     * Fires when a quality mode changes (auto <-> manual)
     */
    @Override
    public final void onQualityModeChanged(QualityModeEvent event) {
        QualityLevel level = event.getLevel();
        boolean isAutoMode = event.getMode() == QualityModeEvent.Mode.AUTO || event.getMode() == QualityModeEvent.Mode.INITIAL;
        String autoText = autoLabel;
        boolean showAutoDetail = event.getSource() == QualityModeEvent.Source.AUTO && isAutoMode;
        if (showAutoDetail) {
            // The detail is appended only when automatic selection made the change. level must be
            // non-null then, otherwise n() throws.
            autoText += " - " + level.n();
        }
        labelText.setValue(autoText);
        menuVisible.setValue(hasMultipleLevels());
    }

    /**
     * Prepares the submenu by initializing the label and registering event listeners.
     *
     * @param config The player configuration
     */

    @Override
    public final void attach(PlayerConfig config) {
        super.attach(config);
        autoLabel = labelSource.getAutoQualityLabel();  // Set the localized auto label
        qualityEvents.addListener(LevelEventType.LEVELS, this);  // Register for quality levels event
        qualityEvents.addListener(LevelEventType.LEVELS_CHANGED, this);
        qualityEvents.addListener(LevelEventType.VISUAL_QUALITY, this);
        playlistEvents.addListener(PlaylistEventType.PLAYLIST_ITEM, this);
        labelText.setValue(autoLabel);  // Initially set the label to auto mode text
        // Hidden until a levels event reports more than one level.
        menuVisible.setValue(false);  // Hide menu until quality levels are available
    }

    /** Exposes whether the quality menu should be shown. */
    @Override
    public final LiveData<Boolean> getMenuVisible() {
        return menuVisible;
    }

    // Cleans up resources and unregister observers

    @Override
    public final void detach() {
        super.detach();
        qualityEvents.removeListener(LevelEventType.LEVELS, this);  // Unregister quality levels event
        qualityEvents.removeListener(LevelEventType.LEVELS_CHANGED, this);
        qualityEvents.removeListener(LevelEventType.VISUAL_QUALITY, this);
        playlistEvents.removeListener(PlaylistEventType.PLAYLIST_ITEM, this);
        // Cleared so that the next session does not try to match its levels against the old
        // selection.
        levels.setValue(null);
        selectedLevel.setValue(null);
    }

    @Override
    public final void release() {
        super.release();
        qualityEvents = null;
        playlistEvents = null;
        labelSource = null;
        qualityController = null;
    }

    /**
     * Called when a new playlist item has been selected, clears the levels
     *
     * @param event The playlist item event
     */
    @Override
    public final void onPlaylistItemChanged(PlaylistItemEvent event) {
        levels.setValue(null);
        // selectedLevel is kept, so the next onLevelsChanged can match the same quality on the new
        // item.
        menuVisible.setValue(false);
    }
}
