/*
 * Binds a YouTube cover item by handing the view, article and content to a YouTubeVideoCover
 * presenter. A tap anywhere on the item pushes a YouTubeClicked detail event onto clicks, carrying
 * whatever content the presenter holds at that moment.
 */
package app.article.holder

import android.view.View
import com.jaltevio.article.ui.detail.DetailEvent
import com.jaltevio.domain.model.ArticleUi
import com.jaltevio.domain.model.content.Content
import articlecover.YouTubeVideoCover
import ui.cover.CoverContract
import app.di5.AppComponent

class ArticleCoverViewHolder2(itemView: View,
                              articleSingletonEntryPoint: AppComponent) : ArticleContentHolder(itemView), View.OnClickListener {
    private val coverPresenter: YouTubeVideoCover
    override fun onClick(v: View) {
        clicks.onNext(
            DetailEvent.YouTubeClicked(
                articleLightContent = coverPresenter.content
            )
        )
    }

    override fun bind(articleUi: ArticleUi,
                      content: Content) {
        // The presenter receives the adapter cache before bind on every call.
        coverPresenter.setAdapterCache(adapterContentCache)
        // itemView is cast to CoverContract, so the row layout must implement it or this throws
        // ClassCastException.
        coverPresenter.bind(itemView as CoverContract, articleUi, content)
    }

    init {
        itemView.setOnClickListener(this)
        coverPresenter = YouTubeVideoCover(itemView.context, articleSingletonEntryPoint.cookieStore, articleSingletonEntryPoint.flavorConfig.appIcon)
    }
}
