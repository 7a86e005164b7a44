/*
 * Builds the lead-media pipeline once per holder: an AuthorTimestampController and a
 * LeadMediaBinder that wraps it, both given the item view and services from the app component.
 * Each bind reattaches that binder and the click stream to the view, then passes the view the
 * article and content.
 */
package app.article.holder

import android.view.View
import com.jaltevio.article.fragment.leadmedia.LeadMediaView as ArticleDetailLeadMediaView
import com.jaltevio.article.fragment.leadmedia.AuthorTimestampController
import com.jaltevio.article.fragment.leadmedia.LeadMediaBinder
import com.jaltevio.domain.model.ArticleUi
import com.jaltevio.domain.model.content.Content
import app.di5.AppComponent

class LeadMediaViewHolder(
    itemView: View, articleSingletonEntryPoint: AppComponent
) : ArticleContentHolder(itemView) {

    private val leadMediaPresenter: LeadMediaBinder

    init {
        val context = itemView.getContext()
        // The item view must be a LeadMediaView; any other view makes this cast throw
        // ClassCastException at construction.
        val leadMediaView = (itemView as ArticleDetailLeadMediaView)
        val authorTimestampController = AuthorTimestampController(
            context,
            leadMediaView,
            articleSingletonEntryPoint.bookmarkRepository,
            articleSingletonEntryPoint.navigator,
            articleSingletonEntryPoint.settingsStore,
            articleSingletonEntryPoint.ioContext,
            articleSingletonEntryPoint.mainContext,
            articleSingletonEntryPoint.userSession)
        leadMediaPresenter = LeadMediaBinder(context,
            leadMediaView,
            authorTimestampController,
            articleSingletonEntryPoint.httpClient,
            articleSingletonEntryPoint.cookieStore,
            articleSingletonEntryPoint.userSession)
    }

    override fun bind(articleUi: ArticleUi, content: Content) {
        val leadMediaView = (itemView as ArticleDetailLeadMediaView)
        // Attaching first gives the view its binder and click stream before bindArticle runs, so
        // the article is bound with both in place.
        leadMediaView.attach(leadMediaPresenter, clicks)
        leadMediaView.bindArticle(articleUi, content)
    }

}
