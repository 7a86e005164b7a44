/*
 * Joins authors into one string and joins styled spans into one SpannableStringBuilder, putting
 * the separator between entries. joinSpannable uses runIfNotLast to decide whether a separator
 * follows each kept span.
 */
package app.ui.widgets

import android.text.SpannableString
import android.text.SpannableStringBuilder
import android.text.TextUtils
import com.jaltevio.domain.model.Author

object AuthorFormatter {

    fun joinAuthors(authorsList: List<Author>?, separator: String): String {
        // Get author names list and join with separator
        val authors = authorsList ?: emptyList()
        // A null list is treated as empty, so the result is an empty string.
        return authors.joinToString(separator = separator) { it.authorName }
    }

    fun joinSpannable(spannableStrings: List<SpannableString?>?, separator: String): SpannableStringBuilder {
        val spannableBuilder = SpannableStringBuilder()

        if (!spannableStrings.isNullOrEmpty()) {
            // lastIndex counts every entry, including null or empty ones, so [a, b, null] with ",
            // " gives "a, b, ".
            val lastIndex = spannableStrings.size - 1

            spannableStrings.forEachIndexed { index, authorSpanner ->
                if (authorSpanner != null && !TextUtils.isEmpty(authorSpanner)) {
                    spannableBuilder.append(authorSpanner)

                    // Add separator only if NOT the last item
                    runIfNotLast(index, lastIndex) {
                        spannableBuilder.append(separator)
                    }
                }
            }
        }
        return spannableBuilder
    }

    /**
     * Runs execute only when currentIndex is below lastIndex and reports whether it ran;
     * joinSpannable ignores the result.
     */
    private fun runIfNotLast(currentIndex: Int, lastIndex: Int, execute: () -> Unit): Boolean {
        return if (currentIndex < lastIndex) {
            execute()
            true
        } else {
            false
        }
    }
}
