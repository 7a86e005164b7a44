/*
 * Pairs a teaser view type with the most views its recycled pool keeps.
 */
package app.topic.ui

data class RecycledViewPoolConfig(
    val viewType: TeaserType,
    val maxViews: Int
)
