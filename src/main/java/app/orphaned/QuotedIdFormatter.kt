/*
 * Wraps an ID in double quotes, so abc becomes "abc".
 */
package app.orphaned

object QuotedIdFormatter : (String) -> CharSequence {
    override fun invoke(id: String): CharSequence =
        "\"" + id + "\""
}
