/*
 * Ad interaction kinds; parse maps text to a constant without regard to case.
 */
package app.event;

import java.util.Locale;

public enum AdInteractionType {
    INTERACTION,
    EXTERNAL,
    VIEWABLE,
    UNKNOWN;

    /**
     * Null or empty text gives UNKNOWN; "viewable" gives VIEWABLE; unmatched text prints a stack
     * trace and also gives UNKNOWN.
     */
    public static AdInteractionType parse(String text) {
        var out = UNKNOWN;
        if (text != null && !text.isEmpty()) {
            try {
                // Locale.US keeps upper-casing independent of the device locale.
                out = valueOf(text.toUpperCase(Locale.US));
            } catch (IllegalArgumentException e) {
                e.printStackTrace();
            }
        }
        return out;
    }
}
