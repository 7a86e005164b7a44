/*
 * Ways an ad can start; parse maps text to a constant without regard to case.
 */
package app.event;

import java.util.Locale;

public enum AdStartType {
    AUTOSTART,
    INTERACTION,
    VIEWABLE,
    EXTERNAL,
    UNKNOWN;

    /**
     * Null or empty text gives UNKNOWN; "autostart" gives AUTOSTART; unmatched text prints a stack
     * trace and yields UNKNOWN.
     */
    public static AdStartType parse(String text) {
        var out = UNKNOWN;
        if (text != null && !text.isEmpty()) {
            try {
                out = valueOf(text.toUpperCase(Locale.US));
            } catch (IllegalArgumentException e) {
                e.printStackTrace();
            }
        }
        return out;
    }
}
