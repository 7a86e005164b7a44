package app.tags

import java.util.Locale

object ArticleTags {
    /**
     * A comma separated tag list with the blanks around each tag and the empty tags removed,
     * for example " News, ,Sport " as "News,Sport".
     */
    fun format(tags: String): String =
        tags.split(",").map { it.trim() }.filter { it.isNotEmpty() }.joinToString(",")

    /**
     * Tag names arrive in any case from the content API; a teaser shows each word capitalised,
     * for example "premier league" as "Premier League".
     */
    fun formatName(name: String): String =
        name.trim().split(" ").joinToString(" ") { word ->
            word.replaceFirstChar { if (it.isLowerCase()) it.titlecase(Locale.UK) else it.toString() }
        }
}
