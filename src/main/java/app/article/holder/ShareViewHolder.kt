/*
 * Renders an image cover for the article and makes only its share icon clickable, with a tooltip
 * taken from string resources. The ImageCover is built once with the shared image config, cookie
 * store and app icon, and each bind only rebinds the item view through it. A click looks up the
 * share title and id-type strings and emits them in a share event.
 */
package app.article.holder

import android.view.View
import androidx.appcompat.widget.TooltipCompat
import articlecover.ArticleCover
import articlecover.ImageCover
import com.jaltevio.article.ui.detail.DetailEvent
import com.jaltevio.domain.model.ArticleUi
import com.jaltevio.domain.model.content.Content
import ui.cover.CoverContract as ArticleCoverView
import app.di5.AppComponent
import app.resources.StringIds
import app.di6.StringIds as EmailStrings

class ShareViewHolder(itemView: View, articleSingletonEntryPoint: AppComponent) : ArticleContentHolder(itemView), View.OnClickListener {

    private val shareAction: ArticleCover

    init {
        val shareIconView = (itemView as ArticleCoverView).getShareIconView()
        shareIconView.setOnClickListener(this)
        val r = itemView.getResources()
        val tooltip = r.getString(StringIds.article_bottom_toolbar_share_tooltip)
        TooltipCompat.setTooltipText(shareIconView, tooltip)
        shareAction = ImageCover(itemView.context, ArticleCover.imageConfig, articleSingletonEntryPoint.cookieStore, articleSingletonEntryPoint.flavorConfig.appIcon)
    }

    override fun bind(articleUi: ArticleUi, content: Content) {
        shareAction.bind(itemView as ArticleCoverView, articleUi, content)
    }

    override fun onClick(v: View) {
        // Both strings are read from the clicked view's resources on every click rather than
        // cached at construction.
        val shareArticleTitleString = v.getContext().getResources().getString(StringIds.share_article_title)
        val shareIdTypeString = v.getContext().getResources().getString(EmailStrings.share_id_type)
        clicks.onNext(DetailEvent.ShareContentClicked(shareArticleTitleString, shareIdTypeString))
    }

}
