/*
 * Supplies a fixed-height blank spacer. The factory builds a plain View in code, full width,
 * article_bottom_gap pixels tall and coloured colorSurfaceVariant. bind does nothing because the
 * view shows no article data.
 */
package app.article.holder

import android.content.Context
import android.view.View
import android.view.ViewGroup
import androidx.core.content.ContextCompat
import app.resources.DimenIds
import app.theme.res.AppColorRes
import com.jaltevio.domain.model.ArticleUi
import com.jaltevio.domain.model.content.Content

class GapHolder private constructor(itemView: View) : ArticleContentHolder(itemView) {
    override fun bind(articleUi: ArticleUi, content: Content) {
        // no op
    }

    companion object GapFactory {
        /**
         * The constructor is private, so create is the only way to get a holder, and every
         * holder's view comes from createGapView.
         */
        fun create(context: Context) = GapHolder(createGapView(context))

        private fun createGapView(context: Context): View {
            val gapView = View(context)
            val gapBottomHeight = context.resources.getDimensionPixelSize(DimenIds.article_bottom_gap)
            gapView.layoutParams = ViewGroup.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT,
                    gapBottomHeight)
            gapView.setBackgroundColor(ContextCompat.getColor(context, AppColorRes.colorSurfaceVariant))
            return gapView
        }
    }
}
