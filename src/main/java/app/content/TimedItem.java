/*
 * Holds a content value with a key and a timestamp; only the value is readable from outside.
 */
package app.content;

import app.data.Content;

public final class TimedItem {
    public final Content value;
    private final String key;
    private final long timestamp;

    public TimedItem(Content value, String key, long timestamp) {
        this.value = value;
        this.key = key;
        this.timestamp = timestamp;
    }
}
