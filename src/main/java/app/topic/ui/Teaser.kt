/*
 * Lists the item kinds a teaser feed can hold, such as articles, topic labels and buttons, a
 * footer, adverts and spacers. Each one is both a Teaser and a TeaserSpecHolder.
 */
package app.topic.ui

import ads.AdView
import com.jaltevio.domain.model.ArticleUi

sealed class Teaser : TeaserSpecHolder() {
    data class ArticleTeaserItem(
        val article: ArticleUi,
        val teaserStyle: Int,
        val isSubscriptionActive: Boolean
    ) : Teaser()

    /**
     * The position is a var that defaults to 0, so it can be set after construction, and it counts
     * in equals and hashCode.
     */
    data class HomeFeedTopicLabelItem(
        val name: String,
        val topicKey: String,
        var position: Int = 0
    ) : Teaser()

    data class HomeFeedTopicButtonItem(
        val name: String,
        val topicKey: String
    ) : Teaser()

    data object HomeFeedFooterItem : Teaser()

    data class MpuAdvertItem(val advert: AdView) : Teaser()

    /**
     * A plain object rather than a data object, so its toString is the default class-name-and-hash
     * form.
     */
    object LatestNewsLabelItem : Teaser()

    data object AdvertPlaceholderItem : Teaser()

    data object InFeedPlacementItem : Teaser()

    data object EmptySpaceItem : Teaser()
}
