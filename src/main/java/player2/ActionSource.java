/*
 * Names where a player action came from; each constant holds a string that toString returns and
 * that matches compares exactly.
 */
package player2;

public enum ActionSource {
    EXTERNAL("external"),
    INTERACTION("interaction"),
    CLICK_THROUGH("clickthrough"),
    VIEWABLE("viewable"),
    SETTINGS_INTERACTION("settingsInteraction"),
    RELATED_INTERACTION("related-interaction"),
    AUTO_START("autostart"),
    UNKNOWN("unknown");

    private final String value;

    ActionSource(String value) {
        this.value = value;
    }

    /**
     * Case-sensitive: "clickthrough" matches CLICK_THROUGH, but "clickThrough" does not.
     */
    public final boolean matches(String actionString) {
        return this.value.equals(actionString);
    }

    @Override
    public final String toString(){
        return this.value;
    }
}
