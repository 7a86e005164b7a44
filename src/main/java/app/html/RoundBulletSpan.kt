/*
 * Reserves a leading margin and draws a filled circle in it on the first line of the spanned text.
 * When the canvas is hardware accelerated, it draws a cached circle path instead of calling
 * drawCircle.
 */
package app.html

import android.graphics.Canvas
import android.graphics.Paint
import android.graphics.Path
import android.text.Layout
import android.text.Spanned
import android.text.style.LeadingMarginSpan

/**
 * Leading margin span that draws a round bullet, used in place of
 * [android.text.style.BulletSpan].
 */
class RoundBulletSpan(private val bulletRadius: Int = 4,
                      private val gapWidth: Int = 2,
                      private val color: Int = 0) : LeadingMarginSpan {

    private var path: Path? = null

    override fun getLeadingMargin(first: Boolean): Int {
        // The margin is the diameter plus the gap, so the defaults 4 and 2 give a margin of 10 px.
        return 2 * bulletRadius + gapWidth
    }

    override fun drawLeadingMargin(c: Canvas, p: Paint, x: Int, dir: Int,
                                   top: Int, baseline: Int, bottom: Int,
                                   text: CharSequence, start: Int, end: Int,
                                   first: Boolean, l: Layout?) {
        val spanned = (text as Spanned)
        // Only the line where the span starts gets a bullet.
        if (spanned.getSpanStart(this) == start) {
            val style = p.style
            p.style = Paint.Style.FILL
            val yPosition = if (l != null) {
                val line = l.getLineForOffset(start)
                // The bullet sits two radii above the baseline: a baseline of 40 and a radius of 4
                // give 32. Without a layout, it sits in the line's vertical middle.
                l.getLineBaseline(line) - bulletRadius * 2f
            } else (top + bottom).toFloat() / 2f
            // Offsets the center by one radius in the text direction, so the circle's edge meets
            // x.
            val xPosition = (x + dir * bulletRadius).toFloat()
            if (c.isHardwareAccelerated) {
                if (path == null) {
                    path = Path()
                    path!!.addCircle(0f, 0f, bulletRadius.toFloat(), Path.Direction.CW)
                }
                c.save()
                c.translate(xPosition, yPosition)
                c.drawPath(path!!, p)
                c.restore()
            } else {
                c.drawCircle(xPosition, yPosition, bulletRadius.toFloat(), p)
            }
            p.style = style
        }
    }

    companion object
}
