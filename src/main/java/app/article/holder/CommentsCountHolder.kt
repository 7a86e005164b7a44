/*
 * Wraps a view that must be a CommentCountView and builds one CommentCountPresenter for it at
 * construction. Each bind hands the presenter the holder's clicks and binds the article to the
 * view.
 */
package app.article.holder

import android.view.View
import androidx.lifecycle.LifecycleCoroutineScope
import app.articlecomments.CommentCountPresenter
import app.articlecomments.CommentCountView as CommentCountContentTypeView
import app.di5.AppComponent
import com.jaltevio.domain.model.ArticleUi
import com.jaltevio.domain.model.content.Content

class CommentsCountHolder(
    itemView: View,
    commentsEnabled: Boolean,
    articleSingletonEntryPoint: AppComponent,
    lifecycleScope: LifecycleCoroutineScope
) : ArticleContentHolder(itemView) {

    private val commentsPresenter: CommentCountPresenter
    private val articleEntryPoint = articleSingletonEntryPoint

    init {
        // Throws ClassCastException for any other view type; after the cast, the smart cast lets
        // itemView be passed as the presenter's view and receive setPresenter.
        itemView as CommentCountContentTypeView

        commentsPresenter = CommentCountPresenter(
            itemView,
            commentsEnabled,
            articleEntryPoint.adsRepository,
            articleEntryPoint.userSession,
            lifecycleScope
        )
        itemView.setPresenter(commentsPresenter)
    }

    override fun bind(articleUi: ArticleUi, content: Content) {
        // Set on every bind, so the presenter emits through the clicks of the holder as currently
        // bound.
        commentsPresenter.setClicksSubject(clicks)

        (itemView as CommentCountContentTypeView).bind(articleUi)
    }
}
