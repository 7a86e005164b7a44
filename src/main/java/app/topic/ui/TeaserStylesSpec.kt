package app.topic.ui

/**
 * Keeps the first teaser's style apart from the `teaserStyles` list.
 */
data class TeaserStylesSpec(
    val firstTeaserStyle: TeaserType,
    val teaserStyles: List<TeaserType>
)
