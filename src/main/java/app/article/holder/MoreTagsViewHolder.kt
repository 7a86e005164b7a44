/*
 * Drives a MoreTagsLayout through one controller kept for the holder's lifetime. Each bind loads
 * the article and click stream into the controller before handing the controller to the view.
 */
package app.article.holder

import com.jaltevio.domain.model.ArticleUi
import com.jaltevio.domain.model.content.Content
import article.moretags.MoreTagsController
import article.moretags.MoreTagsLayout as MoreTagsView

class MoreTagsViewHolder(private val moreTagsView: MoreTagsView) : ArticleContentHolder(moreTagsView) {

    private val controller = MoreTagsController()

    override fun bind(articleUi: ArticleUi, content: Content) {
        controller.bind(articleUi, moreTagsView, clicks)
        moreTagsView.setController(controller)
    }

}
