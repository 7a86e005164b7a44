/*
 * Sealed set of list entries that can be marked selected: a topic with a key and name, and
 * saved-articles and latest-news entries that each carry a default and a selected icon resource.
 */
package selectable

sealed class SelectableItem(isSelected: Boolean) {
  open var isSelected: Boolean = isSelected

  data class Topic(
    override var isSelected: Boolean = false,
    val key: String,
    val name: String
  ) : SelectableItem(isSelected)

  data class SavedArticles(
      override var isSelected: Boolean = false,
      val defaultIconRes: Int,
      val selectedIconRes: Int
  ) : SelectableItem(isSelected)

  /**
   * Unlike the other two entries, isSelected has no default here, so callers must pass it.
   */
  data class LatestNews(
      override var isSelected: Boolean,
      val defaultIconRes: Int,
      val selectedIconRes: Int
  ) : SelectableItem(isSelected)
}
