package tags

import app.util.normalizeTagSeparators
import app.util.toSlug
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

    /** The targeting tags of an article's ad slots: the app's ad section and the article's category. */
    fun adUnitPath(category: String, adSection: String): String =
        listOf(adSection, category).filter { it.isNotEmpty() }.joinToString(",").toSlug()

    /** An article's comma-separated tags for analytics, without the app's own name among them. */
    fun format(tags: String, applicationName: String): String =
        tags.normalizeTagSeparators().split(",").filter { it.isNotBlank() && !it.equals(applicationName, ignoreCase = true) }.joinToString(",")

    /** An article's comma-separated tags as ad targeting, led by the app's domain. */
    fun toAdTags(tags: String, domain: String): String =
        (listOf(domain) + tags.split(",")).map { it.trim() }.filter { it.isNotEmpty() }.joinToString(",").toSlug()
}
