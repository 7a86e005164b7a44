/*
 * Holds a view for items that need no data, so bind leaves the view unchanged.
 */
package app.article.holder

import android.view.View
import com.jaltevio.domain.model.ArticleUi
import com.jaltevio.domain.model.content.Content

class EmptyViewHolder(itemView: View) : ArticleContentHolder(itemView) {
    override fun bind(articleUi: ArticleUi, content: Content) {
    }
}
