/*
 * Turns teaser list clicks into actions that pair the clicked view with an adapter position and
 * the article's ArticleUi. Factory.create matches the concrete type of a TeaserAdapterItem and
 * copies its view, plus any extra click data, into the corresponding ArticleAction subtype.
 * Consumers can read position and articleUi from any action without matching its subtype.
 */
package app.topic.ui

import android.view.View
import com.jaltevio.domain.model.ArticleUi
import com.jaltevio.domain.util.SubscriptionTrigger

/**
 * Every subtype overrides position and articleUi, so handlers can read them before deciding which
 * concrete action they hold.
 */
sealed class ArticleAction {
    abstract val position: Int
    abstract val articleUi: ArticleUi

    data class Teaser(
        val view: View,
        override val position: Int,
        override val articleUi: ArticleUi
    ) : ArticleAction()

    data class Tag(
        val view: View,
        override val position: Int,
        override val articleUi: ArticleUi
    ) : ArticleAction()

    data class Comment(
        val view: View,
        override val position: Int,
        override val articleUi: ArticleUi
    ) : ArticleAction()

    /**
     * name and topicKey are copied from the OpenTopic click; no other action here carries topic
     * data.
     */
    data class ContinueToTopic(
        val view: View,
        override val position: Int,
        override val articleUi: ArticleUi,
        val name: String,
        val topicKey: String
    ) : ArticleAction()

    data class SavedArticle(
        val view: View,
        override val position: Int,
        override val articleUi: ArticleUi
    ) : ArticleAction()

    data class Subscription(
        val view: View,
        override val position: Int,
        override val articleUi: ArticleUi,
        val selectedFeature: SubscriptionTrigger
    ) : ArticleAction()

    /**
     * The action's position is the position argument, not a position field of the click, and
     * articleUi also comes from the caller.
     */
    companion object Factory {
        // Maps a teaser click to the matching article action
        fun create(
            topicClick: TeaserAdapterItem,
            position: Int,
            articleUi: ArticleUi
        ): ArticleAction = when (topicClick) {
            is TeaserAdapterClick.Teaser -> Teaser(topicClick.view, position, articleUi)
            is TeaserAdapterClick.Comment -> Comment(topicClick.view, position, articleUi)
            is TeaserAdapterClick.SaveArticle -> SavedArticle(topicClick.view, position, articleUi)
            is TeaserAdapterClick.Tag -> Tag(topicClick.view, position, articleUi)
            is SubscriptionEvent.Subscription -> Subscription(
                topicClick.view, position, articleUi, topicClick.selectedFeature
            )
            is TeaserAdapterItem.OpenTopic -> ContinueToTopic(
                topicClick.view,
                position,
                articleUi,
                topicClick.name,
                topicClick.topicKey
            )
        }
    }
}
