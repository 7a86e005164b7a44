// Stand-in for the confetti view library the subscription dialog's welcome screen uses (not served):
// start() scatters pieces in the given colours over the view once; nothing moves.
package confetti

import android.content.Context
import android.graphics.Canvas
import android.graphics.Paint
import android.view.View
import kotlin.random.Random

class ConfettiView(context: Context?) : View(context) {

    private var colors: List<Int> = emptyList()
    private val paint = Paint()

    /** The pieces' colours (RGB). */
    fun defaultConfig(): List<Int> = listOf(0xfce18a, 0xff726d, 0xf4306d, 0xb48def)

    fun start(colors: List<Int>) {
        this.colors = colors
        invalidate()
    }

    override fun onDraw(canvas: Canvas) {
        val random = Random(colors.size)
        repeat(if (colors.isEmpty()) 0 else PIECES) { i ->
            paint.color = 0xff000000.toInt() or colors[i % colors.size]
            val x = random.nextFloat() * width
            val y = random.nextFloat() * height
            canvas.drawRect(x, y, x + SIZE, y + SIZE, paint)
        }
    }

    private companion object {
        const val PIECES = 60
        const val SIZE = 12f
    }
}
