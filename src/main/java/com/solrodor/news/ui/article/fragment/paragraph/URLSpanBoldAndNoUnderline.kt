/*
 * A URLSpan that keeps its parent's link drawing and click handling but draws the text fake-bold
 * and without an underline.
 */
package com.solrodor.news.ui.article.fragment.paragraph

import android.text.TextPaint
import android.text.style.URLSpan

class URLSpanBoldAndNoUnderline(url: String) : URLSpan(url) {
    override fun updateDrawState(drawState: TextPaint) {
        // The parent runs first, so the two settings below override what it set.
        super.updateDrawState(drawState)
        drawState.isUnderlineText = false
        drawState.isFakeBoldText = true
    }
}
