/*
 * Wraps an ad view group in a holder whose binding leaves the view unchanged.
 */
package app.article.holder

import android.view.ViewGroup
import com.jaltevio.domain.model.ArticleUi
import com.jaltevio.domain.model.content.Content

class AdContentHolder(adView: ViewGroup) : ArticleContentHolder(adView) {
    override fun bind(articleUi: ArticleUi, content: Content) = Unit
}
