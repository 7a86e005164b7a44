package app.topic.ui

/**
 * Keeps the first teaser's style apart from the `styles` list.
 */
data class TeaserStylesSpec(
    val defaultStyle: TeaserType,
    val styles: List<TeaserType>
)
