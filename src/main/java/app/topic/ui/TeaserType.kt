/*
 * Defines the teaser view types of a topic feed and the style patterns that decide which type each
 * feed position gets. resolveStylesSpec picks a pattern from the private Specs object by device
 * orientation, column count and puzzle flag, and removes advert placeholders when both
 * subscription flags are set. buildTeaserItemsFromSpec then expands that pattern into items. Each
 * constant's ordinal doubles as an integer view type: fromOrdinal turns it back into the constant,
 * and resolveImage and resolveImageUrl use it to choose a crop size and an image URL, the large
 * variants sharing one choice and the small variants another.
 */
package app.topic.ui

import app.crop.CropCalculator
import app.crop.CropSize
import com.jaltevio.domain.model.ArticleUi
import app.config2.DeviceConfig
import logging.Logger

/**
 * Declaration order matters: ordinals are passed into ArticleTeaserItem as view types and read
 * back by fromOrdinal, so reordering or inserting constants changes those integers.
 */
enum class TeaserType {

    // MPU advert item. Specs must use ADVERT_PLACEHOLDER instead.
    MPU_ADVERT,

    // Placeholder that receives an advert
    ADVERT_PLACEHOLDER,

    // Empty space item
    EMPTY_SPACE,

    // In feed placement, dropped when in feed placements are disabled
    IN_FEED_PLACEMENT,

    // Footer below a home feed
    HOME_FEED_FOOTER,

    // Home feed topic label
    HOME_FEED_TOPIC_LABEL,

    // Home feed topic button
    HOME_FEED_TOPIC_BUTTON,

    // The "latest news" label
    LATEST_NEWS_LABEL,

    // Large teaser
    TEASER_TYPE_LARGE,

    // Small teaser
    TEASER_TYPE_SMALL,

    // Flag variant of the large teaser
    TEASER_TYPE_FLAG_LARGE,

    // Flag variant of the small teaser
    TEASER_TYPE_FLAG_SMALL,

    // Horizontal version of the small teaser
    HORIZ_TEASER_SMALL,

    // Horizontal flag variant of the small teaser
    HORIZ_TEASER_FLAG_SMALL,

    // Horizontal version of the large teaser
    HORIZ_TEASER_LARGE,

    // Horizontal flag variant of the large teaser
    HORIZ_TEASER_FLAG_LARGE;

    companion object {
        /**
         * Maps an integer view type to a crop size: the four large variants get crop32Secondary,
         * the four small ones crop32Tertiary, and every other type gets null after a log line.
         */
        fun CropCalculator.resolveImage(viewType: Int): CropSize? {
            // fromOrdinal throws for an integer outside the enum's range before any branch is
            // chosen.
            val crop = when (fromOrdinal(viewType)) {
                TEASER_TYPE_LARGE,
                HORIZ_TEASER_LARGE,
                TEASER_TYPE_FLAG_LARGE,
                HORIZ_TEASER_FLAG_LARGE -> crop32Secondary
                HORIZ_TEASER_SMALL,
                HORIZ_TEASER_FLAG_SMALL,
                TEASER_TYPE_SMALL,
                TEASER_TYPE_FLAG_SMALL -> crop32Tertiary
                else -> null.apply {
                    // apply runs the log call while leaving null as the branch value.
                    Logger.log("This teaser does not render images: ${fromOrdinal(viewType)}")
                }
            }
            return crop
        }

        /**
         * Uses the same grouping as resolveImage to choose between the article's largeImageUrl and
         * smallImageUrl.
         */
        fun ArticleUi.resolveImageUrl(viewType: Int): String {
            val imageUrl = when (fromOrdinal(viewType)) {
                TEASER_TYPE_LARGE,
                HORIZ_TEASER_LARGE,
                TEASER_TYPE_FLAG_LARGE,
                HORIZ_TEASER_FLAG_LARGE -> largeImageUrl
                HORIZ_TEASER_SMALL,
                HORIZ_TEASER_FLAG_SMALL,
                TEASER_TYPE_SMALL,
                TEASER_TYPE_FLAG_SMALL -> smallImageUrl
                else -> "".apply {
                    Logger.log("This teaser does not render images: ${fromOrdinal(viewType)}")
                }
            }

            // A missing URL on the article also comes back as an empty string, so the result is
            // never null.
            return imageUrl ?: ""
        }

        fun viewTypeFor(tablet: Boolean, landscape: Boolean): TeaserType {
            // Both flags are currently ignored
            return TEASER_TYPE_SMALL
        }

        /**
         * Removes the advert placeholders from the spec when subscriptions are
         * enabled and the user's subscription is active.
         */
        private fun withoutAdvertPlaceholders(
            isSubscriptionEnabled: Boolean,
            isSubscriptionActive: Boolean,
            stylesSpec: TeaserStylesSpec
        ): TeaserStylesSpec {
            // Only ADVERT_PLACEHOLDER is removed and the default style is kept; e.g. puzzleSpec
            // styles [S, S, AD, S, S] become four small teasers. IN_FEED_PLACEMENT entries stay
            // and are handled later by buildTeaserItemsFromSpec.
            return when {
                isSubscriptionActive && isSubscriptionEnabled ->
                    TeaserStylesSpec(
                        defaultStyle = stylesSpec.defaultStyle,
                        styles = stylesSpec.styles.filterNot { adTileStyle ->
                            adTileStyle == ADVERT_PLACEHOLDER
                        }
                    )
                else -> stylesSpec
            }
        }

        /**
         * Resolves the list of teaser styles to use based on the following:
         *
         *  - The device config. Used to distinguish tablet from phone, and landscape
         *  - The column count, derived from the flavor's teaser spans
         *  - [isSubscriptionEnabled] and [isSubscriptionActive]. Advert placeholders are removed when both are set
         *  - [isPuzzleTopic]. Puzzle topics use their own specs
         *
         *  The calling code can then use [buildTeaserItemsFromSpec] to build concrete [Teaser]
         *  instances.
         */
        fun resolveStylesSpec(
            columnCount: Int,
            deviceConfig: DeviceConfig,
            isSubscriptionEnabled: Boolean,
            isSubscriptionActive: Boolean,
            isPuzzleTopic: Boolean
        ): TeaserStylesSpec {
            // Phone landscape is tested first, then phone portrait, then the column count, so
            // phones never reach the exception. columnSpec is worked out before isPuzzleTopic is
            // checked, so an unsupported column count throws for puzzle topics too.
            val columnSpec = when {
                deviceConfig.isPhoneLandscape -> Specs.horizontalSmallSpec
                deviceConfig.isPhonePortrait -> Specs.defaultSpec
                columnCount == 2 -> withoutAdvertPlaceholders(isSubscriptionEnabled, isSubscriptionActive, Specs.wideSpec)
                columnCount == 3 -> withoutAdvertPlaceholders(isSubscriptionEnabled, isSubscriptionActive, Specs.miniSpec)
                columnCount == 4 -> withoutAdvertPlaceholders(isSubscriptionEnabled, isSubscriptionActive, Specs.horizontalLargeSpec)
                else -> throw IllegalArgumentException("Unsupported num of columns")
            }

            // Every result passes through the advert filter here, so phone specs lose their
            // placeholders as well; tablet specs already filtered above lose nothing more.
            return withoutAdvertPlaceholders(
                isSubscriptionEnabled,
                isSubscriptionActive,
                if (isPuzzleTopic) {
                    // For puzzle topics, devices that are neither phone portrait nor phone
                    // landscape get horizontalQuadSpec, the only spec with no advert or in-feed
                    // entry.
                    when {
                        deviceConfig.isPhonePortrait -> Specs.puzzleSpec
                        deviceConfig.isPhoneLandscape -> Specs.horizontalLargeAltSpec
                        else -> Specs.horizontalQuadSpec
                    }
                } else {
                    columnSpec
                }
            )
        }

        /**
         * Indexes the cached values array; valid ordinals are 0 to 15, e.g. 9 gives
         * TEASER_TYPE_SMALL, and anything outside that range throws
         * ArrayIndexOutOfBoundsException.
         */
        fun fromOrdinal(ordinal: Int): TeaserType = Specs.getAllValues()[ordinal]

        /**
         * Only the plain large and small teaser types get a pool config, each capped at 15 views.
         */
        fun getRecycledViewPools(): List<RecycledViewPoolConfig> {
            return listOf(
                RecycledViewPoolConfig(TEASER_TYPE_LARGE, 15),
                RecycledViewPoolConfig(TEASER_TYPE_SMALL, 15)
            )
        }

        /**
         * Returns the shared defaultSpec instance itself.
         */
        fun getDefaultSpec(): TeaserStylesSpec {
            return Specs.defaultSpec
        }
    }

    /**
     * Holds the patterns that buildTeaserItemsFromSpec reads: defaultStyle goes once at the front
     * and styles repeat cyclically, with ADVERT_PLACEHOLDER and IN_FEED_PLACEMENT entries taking
     * no article. For example, defaultSpec has 36 entries, 7 of them advert-like, so 29 articles
     * fill one full cycle. No spec may contain MPU_ADVERT, which makes building throw.
     */
    private object Specs {
        /**
         * The default styles spec
         */
        val defaultSpec = TeaserStylesSpec(
            TEASER_TYPE_LARGE,
            listOf(
                TEASER_TYPE_SMALL, TEASER_TYPE_SMALL, HORIZ_TEASER_SMALL, HORIZ_TEASER_SMALL,
                IN_FEED_PLACEMENT, ADVERT_PLACEHOLDER, TEASER_TYPE_SMALL, TEASER_TYPE_SMALL, HORIZ_TEASER_SMALL, HORIZ_TEASER_SMALL,
                TEASER_TYPE_LARGE, ADVERT_PLACEHOLDER, TEASER_TYPE_SMALL, TEASER_TYPE_SMALL, TEASER_TYPE_SMALL, TEASER_TYPE_SMALL,
                HORIZ_TEASER_SMALL, ADVERT_PLACEHOLDER, HORIZ_TEASER_SMALL, HORIZ_TEASER_SMALL, HORIZ_TEASER_SMALL, HORIZ_TEASER_SMALL,
                HORIZ_TEASER_SMALL, ADVERT_PLACEHOLDER, TEASER_TYPE_SMALL, TEASER_TYPE_SMALL, HORIZ_TEASER_SMALL, TEASER_TYPE_SMALL,
                TEASER_TYPE_SMALL, ADVERT_PLACEHOLDER, HORIZ_TEASER_SMALL, TEASER_TYPE_SMALL, TEASER_TYPE_SMALL, TEASER_TYPE_SMALL,
                TEASER_TYPE_SMALL, ADVERT_PLACEHOLDER
            )
        )

        /**
         * Like the default spec, but w/o large headlines
         */
        val horizontalSmallSpec = TeaserStylesSpec(
            HORIZ_TEASER_SMALL,
            listOf(
                TEASER_TYPE_SMALL, TEASER_TYPE_SMALL, HORIZ_TEASER_SMALL, HORIZ_TEASER_SMALL,
                IN_FEED_PLACEMENT, ADVERT_PLACEHOLDER, TEASER_TYPE_SMALL, TEASER_TYPE_SMALL, HORIZ_TEASER_SMALL, HORIZ_TEASER_SMALL,
                HORIZ_TEASER_SMALL, ADVERT_PLACEHOLDER, TEASER_TYPE_SMALL, TEASER_TYPE_SMALL, TEASER_TYPE_SMALL, TEASER_TYPE_SMALL,
                HORIZ_TEASER_SMALL, ADVERT_PLACEHOLDER, HORIZ_TEASER_SMALL, HORIZ_TEASER_SMALL, HORIZ_TEASER_SMALL, HORIZ_TEASER_SMALL,
                HORIZ_TEASER_SMALL, ADVERT_PLACEHOLDER, TEASER_TYPE_SMALL, TEASER_TYPE_SMALL, HORIZ_TEASER_SMALL, TEASER_TYPE_SMALL,
                TEASER_TYPE_SMALL, ADVERT_PLACEHOLDER, HORIZ_TEASER_SMALL, TEASER_TYPE_SMALL, TEASER_TYPE_SMALL, TEASER_TYPE_SMALL,
                TEASER_TYPE_SMALL, ADVERT_PLACEHOLDER
            )
        )

        /**
         * Styles spec for 2 columns
         */
        val wideSpec = TeaserStylesSpec(
            TEASER_TYPE_LARGE,
            listOf(
                TEASER_TYPE_SMALL, TEASER_TYPE_SMALL, HORIZ_TEASER_SMALL, HORIZ_TEASER_SMALL,
                TEASER_TYPE_SMALL, TEASER_TYPE_SMALL, HORIZ_TEASER_SMALL, HORIZ_TEASER_SMALL, TEASER_TYPE_LARGE, IN_FEED_PLACEMENT, ADVERT_PLACEHOLDER,
                TEASER_TYPE_SMALL, TEASER_TYPE_SMALL, TEASER_TYPE_SMALL, TEASER_TYPE_SMALL,
                HORIZ_TEASER_SMALL, HORIZ_TEASER_SMALL, HORIZ_TEASER_SMALL, HORIZ_TEASER_SMALL, HORIZ_TEASER_SMALL, HORIZ_TEASER_SMALL, ADVERT_PLACEHOLDER,
                TEASER_TYPE_SMALL, TEASER_TYPE_SMALL, HORIZ_TEASER_SMALL, TEASER_TYPE_SMALL, TEASER_TYPE_SMALL,
                HORIZ_TEASER_SMALL, TEASER_TYPE_SMALL, TEASER_TYPE_SMALL, TEASER_TYPE_SMALL, TEASER_TYPE_SMALL, ADVERT_PLACEHOLDER
            )
        )

        /**
         * Puzzle topic styles w/o large headlines, used in phone landscape
         */
        val horizontalLargeAltSpec = TeaserStylesSpec(
            HORIZ_TEASER_SMALL,
            listOf(
                TEASER_TYPE_SMALL, TEASER_TYPE_SMALL, ADVERT_PLACEHOLDER,
                TEASER_TYPE_SMALL, TEASER_TYPE_SMALL
            )
        )

        /**
         * Styles spec for 4 columns
         */
        val horizontalLargeSpec = TeaserStylesSpec(
            HORIZ_TEASER_LARGE,
            listOf(
                HORIZ_TEASER_SMALL, HORIZ_TEASER_SMALL, TEASER_TYPE_SMALL, TEASER_TYPE_SMALL,
                TEASER_TYPE_SMALL, TEASER_TYPE_SMALL, HORIZ_TEASER_SMALL, HORIZ_TEASER_SMALL, HORIZ_TEASER_LARGE,
                IN_FEED_PLACEMENT, ADVERT_PLACEHOLDER,
                TEASER_TYPE_SMALL, TEASER_TYPE_SMALL, TEASER_TYPE_SMALL, TEASER_TYPE_SMALL,
                HORIZ_TEASER_LARGE,
                HORIZ_TEASER_SMALL, HORIZ_TEASER_SMALL, HORIZ_TEASER_SMALL, HORIZ_TEASER_SMALL,
                HORIZ_TEASER_LARGE, ADVERT_PLACEHOLDER,
                HORIZ_TEASER_LARGE, HORIZ_TEASER_SMALL, HORIZ_TEASER_SMALL, TEASER_TYPE_SMALL,
                TEASER_TYPE_SMALL, TEASER_TYPE_SMALL, TEASER_TYPE_SMALL,
                HORIZ_TEASER_SMALL, HORIZ_TEASER_SMALL, HORIZ_TEASER_LARGE,
                ADVERT_PLACEHOLDER
            )
        )

        /**
         * Styles spec for 3 columns
         */
        val miniSpec = TeaserStylesSpec(
            HORIZ_TEASER_LARGE,
            listOf(
                HORIZ_TEASER_SMALL, HORIZ_TEASER_SMALL, HORIZ_TEASER_SMALL, HORIZ_TEASER_SMALL,
                TEASER_TYPE_SMALL, TEASER_TYPE_SMALL, TEASER_TYPE_SMALL, TEASER_TYPE_LARGE,
                TEASER_TYPE_LARGE,
                IN_FEED_PLACEMENT, ADVERT_PLACEHOLDER,
                TEASER_TYPE_SMALL, TEASER_TYPE_SMALL, TEASER_TYPE_SMALL, TEASER_TYPE_LARGE,
                TEASER_TYPE_LARGE,
                HORIZ_TEASER_SMALL, HORIZ_TEASER_SMALL, HORIZ_TEASER_SMALL, HORIZ_TEASER_SMALL,
                HORIZ_TEASER_LARGE, ADVERT_PLACEHOLDER,
                TEASER_TYPE_LARGE, TEASER_TYPE_LARGE, HORIZ_TEASER_SMALL, HORIZ_TEASER_SMALL, HORIZ_TEASER_SMALL, HORIZ_TEASER_SMALL,
                HORIZ_TEASER_LARGE, TEASER_TYPE_SMALL, TEASER_TYPE_SMALL,
                TEASER_TYPE_SMALL, ADVERT_PLACEHOLDER
            )
        )

        /**
         * Puzzle topic styles used in phone portrait
         */
        val puzzleSpec = TeaserStylesSpec(
            TEASER_TYPE_LARGE,
            listOf(
                TEASER_TYPE_SMALL, TEASER_TYPE_SMALL, ADVERT_PLACEHOLDER,
                TEASER_TYPE_SMALL, TEASER_TYPE_SMALL
            )
        )

        /**
         * Puzzle topic styles used on other devices
         */
        val horizontalQuadSpec = TeaserStylesSpec(
            HORIZ_TEASER_LARGE,
            listOf(HORIZ_TEASER_SMALL, HORIZ_TEASER_SMALL, HORIZ_TEASER_SMALL, HORIZ_TEASER_SMALL)
        )

        /**
         * Cached once, since values() builds a new array on every call.
         */
        private val allValues = TeaserType.values()

        fun getAllValues(): Array<TeaserType> = allValues
    }
}
