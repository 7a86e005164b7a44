/*
 * Lists the row view types; fromViewType maps an ordinal back to its constant.
 */
package app.articlelist

enum class ListItemType {
    EMPTY_SPACE,
    SUMMARY,
    IMAGE,
    FOOTER,
    ARTICLE;

    companion object {
        private val CACHED_VALUES = values()

        fun fromViewType(ordinal: Int): ListItemType = CACHED_VALUES[ordinal]
    }
}
