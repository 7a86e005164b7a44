package app.tags

import java.util.Locale

object ArticleTags {
    /**
     * Tag names arrive in any case from the content API; a teaser shows each word capitalised,
     * for example "premier league" as "Premier League".
     */
    fun formatName(name: String): String =
        name.trim().split(" ").joinToString(" ") { word ->
            word.replaceFirstChar { if (it.isLowerCase()) it.titlecase(Locale.UK) else it.toString() }
        }
}
