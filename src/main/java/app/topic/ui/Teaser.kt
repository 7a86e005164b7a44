package app.topic.ui

import ads.AdView
import com.jaltevio.domain.model.ArticleUi

/**
 * Sealed, so a `when` over teasers can cover every case; every teaser also inherits
 * `TeaserSpecHolder`.
 */
sealed class Teaser : TeaserSpecHolder() {
    data class Article(
        val articleUi: ArticleUi,
        val style: Int,
        val isSubscriptionActive: Boolean
    ) : Teaser()

    /**
     * `position` is a mutable var defaulting to 0. It still takes part in equals and hashCode.
     */
    data class HomeFeedTopicLabel(
        val name: String,
        val topicKey: String,
        var position: Int = 0
    ) : Teaser()

    data class HomeFeedTopicButton(
        val name: String,
        val topicKey: String
    ) : Teaser()

    data object HomeFeedFooter : Teaser()

    data class MpuAdvert(val adView: AdView) : Teaser()

    object LatestNewsLabelItem : Teaser()

    data object AdvertPlaceholder : Teaser()

    data object InFeedPlacement : Teaser()

    data object EmptySpace : Teaser()
}
