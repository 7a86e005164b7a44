package app.util

import androidx.annotation.VisibleForTesting
import java.util.Locale

/**
 * Normalizes tag separators by removing the space after each comma.
 */
@VisibleForTesting
fun String.normalizeTagSeparators(): String = replace(", ", ",")

/**
 * Removes a specific tag from a comma-separated tag string.
 * Trims whitespace from the tag being removed to ensure accurate matching.
 */
fun String.removeTag(tagToRemove: String): String =
    split(",")
        .filter { it != tagToRemove.trim() }
        .joinToString(",")
        .trim()

/**
 * Converts a tag string to a slug, replacing runs of characters other than letters,
 * digits and commas with a hyphen.
 */
fun String?.toSlug(): String =
    when {
        // Null and empty give "". Commas are kept by the regex intersection, so "Rugby Union,
        // Wales & Lions" becomes "Rugby-Union,Wales-Lions".
        this == null || this.isEmpty() -> ""
        else -> this.normalizeTagSeparators().replace("[[^A-Za-z\\d]&&[^,]]+".toRegex(), "-")
    }

/**
 * Converts a string to title case, capitalizing the first letter of each word.
 */
fun String.toTitleCase(): String =
    this.split(" ").joinToString(" ") { word ->
        word.lowercase(Locale.UK).replaceFirstChar {
            // Splits on single spaces only. After lowercasing, non-letters are left as is, so
            // "hELLO wORLD" gives "Hello World".
            if (it.isLowerCase()) it.titlecase(Locale.UK) else it.toString()
        }
    }
