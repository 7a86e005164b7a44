/*
 * Holds a tag's index, link, list of tag strings and label, all final and set once; the list is
 * kept as the reference passed in, not copied.
 */
package app.event;

import androidx.annotation.NonNull;

import java.util.ArrayList;

public class AdTag {
    private final int index;
    private final String url;
    private final ArrayList<String> tags;
    private final String label;

    public AdTag(int index, @NonNull String url, @NonNull ArrayList<String> tags, @NonNull String label) {
        this.index = index;
        this.url = url;
        this.tags = tags;
        this.label = label;
    }
}
