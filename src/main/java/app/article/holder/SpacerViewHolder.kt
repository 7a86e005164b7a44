/*
 * Supplies a fixed-height blank gap as a list item. The private constructor means holders come
 * only from create, which builds the Space view in code rather than inflating a layout.
 */
package app.article.holder

import android.content.Context
import android.view.View
import android.view.ViewGroup
import android.widget.Space
import com.jaltevio.domain.model.ArticleUi
import com.jaltevio.domain.model.content.Content
import app.resources.DimenIds

class SpacerViewHolder private constructor(itemView: View) : ArticleContentHolder(itemView) {
    override fun bind(articleUi: ArticleUi, content: Content) {
        // No Op
    }

    companion object SpacerFactory {
        fun create(context: Context): SpacerViewHolder {
            return SpacerViewHolder(createSpacer(context))
        }

        private fun createSpacer(context: Context): View {
            val spacer: View = Space(context)
            // getDimensionPixelSize converts the dimension to whole pixels for the current screen
            // density.
            val spaceHeight = context.getResources().getDimensionPixelSize(DimenIds.article_last_paragraph_spacing_gap)
            val layoutParams = ViewGroup.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT,
                spaceHeight
            )
            spacer.setLayoutParams(layoutParams)
            return spacer
        }
    }
}
