package jsengine

object JsStringEscaper {

    /**
     * Makes a string safe to pass to JavaScript.
     */
    fun escape(string: String): String {
        // Escapes quotes, backslashes, CR, LF, U+2028 and U+2029, which would end or break a JS
        // string literal. For example, a'b becomes a\'b.
        return string.replace(Regex("[\"'\\\\\\n\\r\\u2028\\u2029]"), EscapeReplacer
        )
    }

    /**
     * Replacer, which replaces unsafe symbols with escaped versions.
     */
    private object EscapeReplacer : (MatchResult) -> CharSequence {
        override fun invoke(match: MatchResult): CharSequence {
            return when (match.value) {
                "\"" -> "\\" + match.value
                "'" -> "\\" + match.value
                "\\" -> "\\" + match.value
                "\n" -> "\\n"
                "\r" -> "\\r"
                "\u2028" -> "\\u2028"
                "\u2029" -> "\\u2029"
                else -> match.value
            }
        }
    }
}
