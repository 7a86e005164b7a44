/*
 * Binds the bottom action bar, which has only share and save buttons. bind sets the save icon and
 * label from ArticleUi.isSaved and wires both buttons to emit DetailEvents through clicks. The
 * share and save logic matches the top action bar, but this bar uses its own drawables and the
 * save_article/saved_article strings.
 */
package app.article.holder

import android.graphics.drawable.Drawable
import android.view.View
import androidx.core.content.ContextCompat
import app.di6.StringIds as EmailStrings
import com.google.android.material.button.MaterialButton
import app.resources.DrawableIds
import app.resources.StringIds
import app.resources.ViewIds
import com.jaltevio.article.ui.detail.DetailEvent
import com.jaltevio.domain.model.ArticleUi
import com.jaltevio.domain.model.content.Content

class BottomActionBarHolder(itemView: View) : ArticleContentHolder(itemView) {
    private val shareButton: MaterialButton = itemView.findViewById(ViewIds.btnBottomActionBarShare)
    private val saveButton: MaterialButton = itemView.findViewById(ViewIds.btnBottomActionBarSave)

    private fun bindSave(articleUi: ArticleUi) {
        updateSaveIcon(articleUi.isSaved)
        saveButton.setOnClickListener { clicks.onNext(DetailEvent.SavedArticleClicked) }
    }

    private fun bindShare() {
        val shareArticleTitleString = itemView.context.resources.getString(StringIds.share_article_title)
        val shareIdTypeString = itemView.context.resources.getString(EmailStrings.share_id_type)
        shareButton.setOnClickListener {
            clicks.onNext(DetailEvent.ShareContentClicked(shareArticleTitleString, shareIdTypeString))
        }
    }

    /**
     * Here the icon is set through MaterialButton.icon with ICON_GRAVITY_TEXT_START, so it sits
     * next to the label text rather than at the button's edge as with compound drawables.
     */
    private fun updateSaveIcon(isArticleSaved: Boolean) {
        val saveIcon: Drawable? = ContextCompat.getDrawable(itemView.context, if (isArticleSaved) {
            DrawableIds.ic_bottom_action_bar_saved_article
        } else {
            DrawableIds.ic_bottom_action_bar_not_saved_article
        })

        val textRes = if (isArticleSaved) {
            StringIds.saved_article
        } else {
            StringIds.save_article
        }

        saveButton.icon = saveIcon
        saveButton.iconGravity = MaterialButton.ICON_GRAVITY_TEXT_START
        saveButton.setText(textRes)
    }

    override fun bind(articleUi: ArticleUi, content: Content) {
        bindShare()
        bindSave(articleUi)
    }
}
