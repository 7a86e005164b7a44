/*
 * Base class for article content holders. bindHolder stores the shared event relay and content
 * cache in lateinit fields, then passes the article and content to the subclass's bind. Subclasses
 * may read clicks or adapterContentCache only once bindHolder has run, because reading either
 * field earlier throws.
 */
package app.article.holder

import android.view.View
import androidx.recyclerview.widget.RecyclerView
import app.article.adapter.ContentCache
import relay.EventRelay as Relay
import com.jaltevio.article.ui.detail.DetailEvent
import com.jaltevio.domain.model.ArticleUi
import com.jaltevio.domain.model.content.Content

/**
 * A null view fails here at construction because of the non-null assertion.
 */
abstract class ArticleContentHolder(itemView: View?) : RecyclerView.ViewHolder(itemView!!) {

    protected lateinit var clicks: Relay<DetailEvent>
    protected lateinit var adapterContentCache: ContentCache

    abstract fun bind(articleUi: ArticleUi, content: Content)

    fun bindHolder(
        clicks: Relay<DetailEvent>,
        adapterContentCache: ContentCache,
        articleUi: ArticleUi,
        content: Content,
    ) {
        this.clicks = clicks
        this.adapterContentCache = adapterContentCache
        bind(articleUi, content)
    }
}
