package app.articlelist

import app.topic.ui.TeaserSpecHolder
import com.jaltevio.domain.model.ArticleUi

sealed class ListItem : TeaserSpecHolder() {

    /**
     * Holds the text content of the summary element.
     */
    data class SummaryItem(val text: String?) : ListItem()

    /**
     * Holds the url of the image.
     */
    data class ImageItem(val url: String?) : ListItem()

    data class FooterItem(val articlesReadStatus: List<Boolean>) : ListItem()

    /**
     * paragraphs is a var and can be reassigned after creation, which changes the item's equals
     * and hashCode results.
     */
    data class ArticleItem(
        val index: Int,
        val articleUi: ArticleUi,
        var paragraphs: String,
        val style: Int,
        val isSelectionModeEnabled: Boolean,
    ) : ListItem()
}
