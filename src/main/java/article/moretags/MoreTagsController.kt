/*
 * Shows an article's tags after the first in a MoreTagsView, or hides the view when none remain,
 * and forwards tag taps to the relay given to bind.
 */
package article.moretags

import com.jaltevio.article.ui.detail.DetailEvent
import com.jaltevio.domain.model.ArticleUi
import com.jaltevio.domain.model.Tag
import relay.EventRelay

class MoreTagsController {
    private lateinit var clicksSubject: EventRelay<DetailEvent>

    fun bind(articleUi: ArticleUi, view: MoreTagsView, clicks: EventRelay<DetailEvent>) {
        if (articleUi.tagsList.isEmpty()) { view.hide(); return }
        // Skips the first tag: tags [A, B, C] show as [B, C], while a single tag leaves nothing,
        // so the view hides.
        val sublist = articleUi.tagsList.subList(1, articleUi.tagsList.size)
        if (sublist.isEmpty()) { view.hide(); return }
        view.setTags(sublist, articleUi.articleStyle)
        if (articleUi.isCommentsOn) {
            view.showTopDivider()
        } else {
            view.hideTopDivider()
        }
        view.show()
        clicksSubject = clicks
    }

    fun onTagClicked(tag: Tag) = clicksSubject.onNext(DetailEvent.MoreTagsClicked(tag))
}
