/*
 * Follows ActionSource's string scheme but adds playlist, repeat and related-auto values and has
 * no clickthrough value.
 */
package player2;

/**
 * Play action sources, each with its string value
 */
public enum PlayActionSource {
    EXTERNAL("external"),
    INTERACTION("interaction"),
    PLAY_LIST("playlist"),
    VIEWABLE("viewable"),
    SETTINGS_INTERACTION("settingsInteraction"),
    RELATED_INTERACTION("related-interaction"),
    AUTO_START("autostart"),
    REPEAT_CONTENT("repeat"),
    RELATED_AUTO("related-auto"),
    UNKNOWN("unknown");

    private final String value;

    PlayActionSource(String value) {
        this.value = value;
    }

    /**
     * Comparison is exact and case-sensitive, so "Repeat" does not match REPEAT_CONTENT.
     */
    public final boolean matches(String actionString) {
        return this.value.equals(actionString);
    }

    @Override
    public final String toString() {
        return this.value;
    }
}
