/*
 * Wraps a key in double quotes, so top becomes "top".
 */
package app.orphaned

object QuotedKeyFormatter : (String) -> CharSequence {
    override fun invoke(key: String): CharSequence =
        "\"" + key + "\""
}
