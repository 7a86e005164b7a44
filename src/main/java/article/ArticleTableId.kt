/*
 * The tag is the prefix then the id: rawId 5 with "a_" gives "a_5", and with a null prefix gives
 * "5".
 */
package article

/**
 * Where a stored article's row sits: its table's prefix and its raw id there. Its tag names the
 * article's background work.
 */
data class ArticleTableId(val rawId: Long, val prefix: String?) {
    fun tag(): String = "${prefix.orEmpty()}$rawId"
}
