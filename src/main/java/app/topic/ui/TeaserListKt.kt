/*
 * Turns a list of articles into the ordered items of a topic feed, with advert slots, in-feed
 * placements and empty spaces set between them by a style pattern. buildTeaserItems works out a
 * column count from the flavor's teaser spans and gets a pattern from
 * TeaserType.resolveStylesSpec. buildTeaserItemsFromSpec then repeats that pattern, gives each
 * article the style at its position and trims the tail.
 */
package app.topic.ui

import app.content.repository.AppConfig
import com.jaltevio.domain.model.ArticleUi
import app.config2.DeviceConfig
import config.teaser.FlavorConfig

/**
 * Cycles the list until count entries are taken, e.g. [A, B, C] with count 5 gives [A, B, C, A,
 * B].
 */
private fun repeatToSize(list: List<TeaserType>, count: Int): MutableList<TeaserType> {
    return generateSequence { list }.flatten().take(count).toMutableList()
}

private fun buildItemsForConfig(
    articleUis: List<ArticleUi>,
    teaserListConfig: FlavorConfig.TeaserSpans,
    deviceConfig: DeviceConfig,
    isSubscriptionEnabled: Boolean,
    isSubscriptionActive: Boolean,
    isPuzzleTopic: Boolean,
    inFeedPlacementsEnabled: Boolean
): List<Teaser> {
    // Integer division: spanCount 12 with spanSizeSmall 4 gives 3 columns; on devices with neither
    // phone flag set, counts other than 2, 3 or 4 make resolveStylesSpec throw.
    val columnCount = teaserListConfig.spanCount / teaserListConfig.spanSizeSmall;
    return articleUis.buildTeaserItemsFromSpec(
        TeaserType.Companion.resolveStylesSpec(
            columnCount,
            deviceConfig,
            isSubscriptionEnabled,
            isSubscriptionActive,
            isPuzzleTopic
        ),
        isSubscriptionActive,
        inFeedPlacementsEnabled
    )
}

fun List<ArticleUi>.buildTeaserItems(
    flavorConfig: FlavorConfig,
    configRepository: AppConfig,
    deviceConfig: DeviceConfig,
    isSubscriptionActive: Boolean,
    isPuzzleTopic: Boolean,
    inFeedPlacementsEnabled: Boolean
): List<Teaser> {
    // teaserSpans must be non-null or the !! throws; the AppConfig reading-mode flag is what is
    // passed on as isSubscriptionEnabled.
    return buildItemsForConfig(
        this,
        flavorConfig.teaserSpans!!,
        deviceConfig,
        configRepository.isReadingMode,
        isSubscriptionActive,
        isPuzzleTopic,
        inFeedPlacementsEnabled
    )
}

fun List<ArticleUi>.buildTeaserItemsFromSpec(
    teaserStylesSpec: TeaserStylesSpec,
    isSubscriptionActive: Boolean,
    inFeedPlacementsEnabled: Boolean
): List<Teaser> {

    // If there are no articles, then there can be no MPU advert
    if (isEmpty()) {
        return emptyList()
    }

    val spec = teaserStylesSpec.styles

    // IN_FEED_PLACEMENT is counted before the filter below, so it adds to the list length even
    // when later dropped.
    val numberOfAdverts = spec.count { teaserStyle ->
        teaserStyle == TeaserType.ADVERT_PLACEHOLDER || teaserStyle == TeaserType.IN_FEED_PLACEMENT
    }

    val numberOfNonAdverts = spec.size - numberOfAdverts
    // With puzzleSpec (4 article styles, 1 advert) and 3 articles this is (3 + 1) / 4 = 1.
    val multiples = (size + 1) / numberOfNonAdverts

    // Each pass adds slots that take no article, so the length is the article count plus those
    // slots for one extra pass; the example gives 3 + 1 * 2 = 5 styles.
    val styleList: MutableList<TeaserType> = repeatToSize(
        list = spec,
        count = size + (numberOfAdverts * (multiples + 1))
    )
    // The default style always leads, so the first article gets it and the pattern starts at the
    // second article.
    styleList.add(0, teaserStylesSpec.defaultStyle)

    // Filter out any spec styles for the in feed placement if necessary.
    val filteredInFeedPlacements: List<TeaserType> = styleList.filterNot { style ->
        style == TeaserType.IN_FEED_PLACEMENT && !inFeedPlacementsEnabled
    }

    // Prebuild the teasers
    var spacerIndex = 0
    // spacerIndex counts the advert and in-feed slots seen so far, so an article slot takes the
    // article at its index minus that count. In the example, [L, S, S, AD, S, S] gives articles 0
    // to 2, an advert, then two empty spaces because indexes 3 and 4 are past the end.
    val teaserItems = filteredInFeedPlacements.mapIndexed { teaserItemIndex, style ->
        when (style) {
            TeaserType.MPU_ADVERT ->
                throw IllegalArgumentException(
                    "Please use ${TeaserType.ADVERT_PLACEHOLDER} in the TeaserStyles spec."
                )
            TeaserType.ADVERT_PLACEHOLDER -> {
                spacerIndex++
                Teaser.AdvertPlaceholderItem
            }
            TeaserType.EMPTY_SPACE -> Teaser.EmptySpaceItem
            TeaserType.IN_FEED_PLACEMENT -> {
                spacerIndex++
                Teaser.InFeedPlacementItem
            }
            else -> {
                val articleIndex = teaserItemIndex - spacerIndex
                val articleUi = this.getOrNull(articleIndex)

                if (articleUi == null) {
                    Teaser.EmptySpaceItem
                } else {
                    Teaser.ArticleTeaserItem(
                        articleUi,
                        style.ordinal,
                        isSubscriptionActive
                    )
                }
            }
        }
    }

    // Drop everything after the last article teaser and end the list with an empty space
    val lastArticleIndex = teaserItems.indexOfLast { teaserItem -> teaserItem is Teaser.ArticleTeaserItem }
    // Trailing adverts are cut and one empty space appended, so the example ends as three articles
    // plus an empty space; with no article items the result is a single empty space.
    val trimmed = if (lastArticleIndex == -1) {
        listOf<Teaser>(Teaser.EmptySpaceItem)
    } else {
        teaserItems.take(lastArticleIndex + 1).toMutableList().apply {
            add(Teaser.EmptySpaceItem)
        }.toList()
    }

    return trimmed
}
