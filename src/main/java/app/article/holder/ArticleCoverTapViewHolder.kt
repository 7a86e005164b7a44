/*
 * Renders an article cover through a FallbackVideoCover built once from the context, cookie store
 * and app icon, and turns a tap anywhere on the item into a video-click event. bind requires the
 * item view to implement CoverContract, and a click sends whatever content the cover holds at that
 * moment.
 */
package app.article.holder

import android.view.View
import articlecover.FallbackVideoCover
import com.jaltevio.article.ui.detail.DetailEvent
import com.jaltevio.domain.model.ArticleUi
import com.jaltevio.domain.model.content.Content
import ui.cover.CoverContract as ArticleCoverView
import app.di5.AppComponent

class ArticleCoverTapViewHolder(itemView: View, articleSingletonEntryPoint: AppComponent) :
    ArticleContentHolder(itemView), View.OnClickListener {

    private val coverAction: FallbackVideoCover

    init {
        coverAction = FallbackVideoCover(
            itemView.context, articleSingletonEntryPoint.cookieStore, articleSingletonEntryPoint.flavorConfig.appIcon,
        )
        itemView.setOnClickListener(this)
    }

    override fun bind(articleUi: ArticleUi, content: Content) {
        coverAction.bind(itemView as ArticleCoverView, articleUi, content)
    }

    override fun onClick(view: View) {
        clicks.onNext(DetailEvent.JwVideoClicked(coverAction.content))
    }

}
