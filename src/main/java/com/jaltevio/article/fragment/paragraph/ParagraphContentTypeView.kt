/*
 * Styles a text view for article paragraphs when it is built, then fills it with formatted HTML
 * when bound. The constructor fixes padding, text appearance, line spacing and colours.
 * bindParagraph sets the body text size and the text HtmlFormatter builds from the paragraph
 * string, the provider's line spacing and the standard view margin.
 */
package com.jaltevio.article.fragment.paragraph

import android.content.Context
import android.util.AttributeSet
import android.util.TypedValue
import androidx.core.widget.TextViewCompat
import app.article.ArticleTextSizes
import com.google.android.material.textview.MaterialTextView
import app.html.HtmlFormatter
import app.theme.res.AppAttrRes
import app.theme.res.AppDimenRes
import app.theme.res.CoreStyleRes
import ui.ext.ThemeColors

internal class ParagraphContentTypeView(
    context: Context,
    attrs: AttributeSet? = null,
) : MaterialTextView(context, attrs) {
    init {
        val hMargin = resources.getDimensionPixelSize(AppDimenRes.viewMarginLarge)
        val vMargin = resources.getDimensionPixelSize(AppDimenRes.paragraphVerticalMargin)
        // Horizontal and vertical padding come from separate dimens and are set relative, so start
        // and end swap in right-to-left layouts.
        setPaddingRelative(hMargin, vMargin, hMargin, vMargin)
        TextViewCompat.setTextAppearance(this, CoreStyleRes.TextAppearance_Body1)
        // The extra dimen is added as pixels to each line, with the multiplier left at 1.
        setLineSpacing(
            /*add = */
            resources.getDimensionPixelSize(AppDimenRes.lineSpacingExtraBody1).toFloat(),
            /*mult = */1f,
        )
        setTextColor(ThemeColors.getThemeColor(context, android.R.attr.textColorPrimary))
        setLinkTextColor(ThemeColors.getThemeColor(context, AppAttrRes.colorway))
    }

    fun bindParagraph(text: String?, textSizeProvider: ArticleTextSizes) {
        // A null text returns without changes, so the view keeps its earlier text and size.
        if (text != null) {
            val lineSpacing = textSizeProvider.lineSpacing
            val margin = resources.getDimensionPixelSize(AppDimenRes.viewMargin)
            setTextSize(TypedValue.COMPLEX_UNIT_SP, textSizeProvider.bodyTextSize)
            setText(HtmlFormatter.format(text, lineSpacing, margin))
        }
    }
}
