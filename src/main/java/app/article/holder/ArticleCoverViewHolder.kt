/*
 * Renders an article cover through a GalleryCover created once per holder and reused for every
 * bind, so each bind only rebinds the item view, which must implement CoverContract. A tap
 * anywhere on the item emits a gallery-click event carrying the content the cover currently holds.
 */
package app.article.holder

import android.view.View
import articlecover.ArticleCover
import articlecover.GalleryCover
import com.jaltevio.article.ui.detail.DetailEvent
import com.jaltevio.domain.model.ArticleUi
import com.jaltevio.domain.model.content.Content
import ui.cover.CoverContract as ArticleCoverView
import app.di5.AppComponent

class ArticleCoverViewHolder(itemView: View, articleSingletonEntryPoint: AppComponent) :
    ArticleContentHolder(itemView), View.OnClickListener {

    private val coverAction: ArticleCover

    init {
        itemView.setOnClickListener(this)
        coverAction = GalleryCover(itemView.context, articleSingletonEntryPoint.cookieStore, articleSingletonEntryPoint.flavorConfig.appIcon)
    }

    override fun bind(articleUi: ArticleUi, content: Content) {
        coverAction.bind(itemView as ArticleCoverView, articleUi, content)
    }

    override fun onClick(v: View) {
        clicks.onNext(DetailEvent.GalleryClicked(coverAction.content))
    }

}
