/*
 * Text span that applies the given typeface to the paint both when measuring and when drawing, so
 * widths are computed with the same font that draws the text. A null typeface is set as null.
 */
package app.ui

import android.graphics.Typeface
import android.text.TextPaint
import android.text.style.MetricAffectingSpan

class TypefaceSpan(
    private val typeface: Typeface?
) : MetricAffectingSpan() {
    override fun updateDrawState(paint: TextPaint) {
        paint.typeface = typeface
    }
    override fun updateMeasureState(paint: TextPaint) {
        paint.typeface = typeface
    }
}
