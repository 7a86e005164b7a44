/*
 * Adapts a stored string into an androidx Predicate over TagEntry; each test passes that string
 * and the entry to TagFilters.Matcher.matches.
 */
package app.contacts;

import androidx.core.util.Predicate;

import tags.TagEntry;

public final class TagPredicate implements Predicate<TagEntry> {
    public final String value;

    public TagPredicate(String str) {
        this.value = str;
    }

    @Override
    public final boolean test(TagEntry entry) {
        return TagFilters.Matcher.matches(this.value, entry);
    }
}
