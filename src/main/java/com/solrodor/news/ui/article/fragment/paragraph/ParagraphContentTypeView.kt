/*
 * A text view for one article paragraph. The init block sets relative padding, the paragraph text
 * appearance, extra line spacing, the secondary text colour and a link colour from the colorway
 * attribute. setFormattedText then applies the provider's text size and the formatted HTML.
 */
package com.solrodor.news.ui.article.fragment.paragraph

import android.content.Context
import android.util.AttributeSet
import android.util.TypedValue
import androidx.core.widget.TextViewCompat
import com.google.android.material.textview.MaterialTextView
import com.manchester.evening.news.R
import com.solrodor.news.TextSizeProvider
import text.TextFormatter
import theme.ColorUtils

internal class ParagraphContentTypeView(
        context: Context,
        attrs: AttributeSet? = null
) : MaterialTextView(context, attrs) {

    init {
        val horizontalPadding = resources.getDimensionPixelSize(R.dimen.viewMarginLarge)
        val verticalPadding = resources.getDimensionPixelSize(R.dimen.paragraphVerticalMargin)

        // Relative padding swaps start and end in right-to-left layouts.
        setPaddingRelative(horizontalPadding, verticalPadding, horizontalPadding, verticalPadding)

        // The appearance is applied before the colour calls, so the explicit text and link colours
        // set afterwards win over any colours the style defines.
        TextViewCompat.setTextAppearance(this, R.style.TextAppearance_Body1_Paragraph)
        // A multiplier of 1 means the spacing is a fixed number of pixels added to each line.
        setLineSpacing(resources.getDimensionPixelSize(R.dimen.lineSpacingExtraParagraph).toFloat(), 1f)
        setTextColor(ColorUtils.resolveColor(context, android.R.attr.textColorSecondary))
        setLinkTextColor(ColorUtils.resolveColor(context, R.attr.colorway))
    }

    fun setFormattedText(paragraphHtml: String?, textSizeProvider: TextSizeProvider) {
        // With null HTML the view keeps whatever text and size it already had.
        if (paragraphHtml == null) return

        val paragraphTextSize = textSizeProvider.paragraphTextSize()
        val gapSmall = resources.getDimensionPixelSize(R.dimen.trinity_mirror_gap_small)

        // Two provider values are used here: textSize() sets the view's size in sp, and
        // paragraphTextSize() goes to the formatter together with the small gap.
        setTextSize(TypedValue.COMPLEX_UNIT_SP, textSizeProvider.textSize().toFloat())
        text = TextFormatter.format(paragraphHtml, paragraphTextSize, gapSmall)
    }
}
