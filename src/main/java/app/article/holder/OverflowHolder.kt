/*
 * Hands OverFlowingContent to a view that must be an OverFlowingContentView, along with the
 * httpClient from AppComponent. The view is cast once in init, so a wrong view type fails when the
 * holder is created.
 */
package app.article.holder

import android.view.View
import app.di5.AppComponent
import app.ui.base.OverFlowingContentView
import com.jaltevio.article.fragment.adapter.content.OverFlowingContent
import com.jaltevio.domain.model.ArticleUi
import com.jaltevio.domain.model.content.Content

class OverflowHolder(itemView: View, articleSingletonEntryPoint: AppComponent) : ArticleContentHolder(itemView) {
    private val articleEntryPoint = articleSingletonEntryPoint
    private val overflowView: OverFlowingContentView

    init {
        overflowView = itemView as OverFlowingContentView
    }

    override fun bind(articleUi: ArticleUi, content: Content) {
        // Content of any type other than OverFlowingContent throws ClassCastException here.
        overflowView.bindContent(content as OverFlowingContent, articleEntryPoint.httpClient)
    }
}
