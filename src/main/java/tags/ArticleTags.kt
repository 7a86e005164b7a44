package tags

import app.util.toTitleCase

/**
 * Names derived from tag and group keys, for config items that carry a key but no name.
 */
object ArticleTags {
    /**
     * A topic group's display name from its key: hyphens and underscores become spaces and each word
     * is title-cased, so "uk-news" gives "Uk News".
     */
    fun toGroupName(groupKey: String): String = groupKey.replace('-', ' ').replace('_', ' ').toTitleCase()
}
