/*
 * Binds paragraph text to a ParagraphContentTypeView, setting the view's movement method once at
 * construction and passing the same renderer on every bind.
 */
package app.article.holder

import android.view.View
import app.article.ArticleTextSizes
import com.jaltevio.article.fragment.paragraph.ParagraphContentTypeView
import com.jaltevio.domain.model.ArticleUi
import com.jaltevio.domain.model.content.Content
import com.jaltevio.domain.model.content.ParagraphContent
import app.di5.AppComponent

class ParagraphViewHolder(
    itemView: View,
    articleSingletonEntryPoint: AppComponent,
) : ArticleContentHolder(itemView) {

    /**
     * The cast runs once at construction, so the item view must be a ParagraphContentTypeView or
     * construction fails.
     */
    private val paragraphView: ParagraphContentTypeView = itemView as ParagraphContentTypeView
    private val paragraphRenderer: ArticleTextSizes = articleSingletonEntryPoint.httpClient

    init {
        paragraphView.movementMethod = articleSingletonEntryPoint.domainChecker
    }

    override fun bind(articleUi: ArticleUi, content: Content) {
        // Content of any type other than ParagraphContent makes this cast throw
        // ClassCastException.
        paragraphView.bindParagraph((content as ParagraphContent).text, paragraphRenderer)
    }

}
