/*
 * A holder whose binding never changes its view; a null view fails in the base constructor.
 */
package app.article.holder

import android.view.View
import com.jaltevio.domain.model.ArticleUi
import com.jaltevio.domain.model.content.Content

class PlaceholderContentHolder(itemView: View?) : ArticleContentHolder(itemView) {
    override fun bind(articleUi: ArticleUi, content: Content) = Unit
}
