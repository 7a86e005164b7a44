/*
 * Shows the lead image credit line. The factory builds a padded, full-width TextView in code. bind
 * formats the creditText of an ImageCreditContent into the article_lead_image_credit string and
 * sets it on that view.
 */
package app.article.holder

import android.content.Context
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.core.widget.TextViewCompat
import app.resources.StringIds
import app.theme.res.AppDimenRes
import app.theme.res.CoreStyleRes
import com.jaltevio.article.fragment.adapter.content.ImageCreditContent
import com.jaltevio.domain.model.ArticleUi
import com.jaltevio.domain.model.content.Content

class ImageCreditHolder private constructor(itemView: View) : ArticleContentHolder(itemView) {
    override fun bind(articleUi: ArticleUi, content: Content) {
        // Any content type other than ImageCreditContent throws ClassCastException here; the
        // TextView cast below holds because create always builds a TextView.
        val creditContent: ImageCreditContent = content as ImageCreditContent
        val text = itemView.resources.getString(StringIds.article_lead_image_credit, creditContent.creditText)
        (itemView as TextView).text = text
    }

    companion object ImageCreditFactory {
        fun create(context: Context) = ImageCreditHolder(createTextView(context))

        private fun createTextView(context: Context): View {
            val textView = TextView(context)
            textView.layoutParams = ViewGroup.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT)

            val margin = context.resources.getDimensionPixelSize(AppDimenRes.viewMarginLarge)
            // The same large margin is used as padding on all four sides; start and end follow the
            // layout direction.
            textView.setPaddingRelative(margin, margin, margin, margin)
            TextViewCompat.setTextAppearance(textView, CoreStyleRes.TextAppearance_Subtitle2_Light)
            return textView
        }
    }
}
