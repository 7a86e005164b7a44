/*
 * Draws its image shifted up by the view's own distance below a reference top, so the image stays
 * anchored at that top on screen while the view scrolls over it. While attached, every scroll
 * change in the view tree triggers a redraw, and onDraw recomputes the offset from the current
 * screen position and parentTop, which setParentTop must supply. The image is scaled to the view's
 * width and drawn once more below itself when it is shorter than the view.
 */
package app.parallax

import android.content.Context
import android.graphics.Bitmap
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.drawable.BitmapDrawable
import android.util.AttributeSet
import android.view.ViewGroup
import android.view.ViewTreeObserver
import android.widget.ImageView
import androidx.appcompat.widget.AppCompatImageView

/**
 * A standard [ImageView] that adds a parallax effect when scrolling vertically.
 */
class ParallaxImageView @JvmOverloads constructor(
  context: Context,
  attrs: AttributeSet? = null,
  defStyleAttr: Int = 0
) : AppCompatImageView(context, attrs, defStyleAttr) {

  private var parentTop = 0
  private var imageTop = 0
  private var bottom = 0
  private val screenLocation = IntArray(2)

  fun recycleBitmap() {
    // Only a BitmapDrawable exposes a bitmap to recycle; any other drawable is left untouched.
    if (drawable == null || drawable !is BitmapDrawable) {
      return
    }

    val bitmapDrawable = drawable as BitmapDrawable
    if (bitmapDrawable.bitmap == null) {
      return
    }

    (drawable as BitmapDrawable).bitmap.recycle()
  }

  init {
    tag = "MelsadexBackgroundImageFrameLayout"
    layoutParams = ViewGroup.LayoutParams(
        ViewGroup.LayoutParams.MATCH_PARENT,
        ViewGroup.LayoutParams.MATCH_PARENT
    )
  }

  override fun onAttachedToWindow() {
    super.onAttachedToWindow()
    viewTreeObserver?.addOnScrollChangedListener(scrollListener)
  }

  override fun onDetachedFromWindow() {
    super.onDetachedFromWindow()
    viewTreeObserver?.removeOnScrollChangedListener(scrollListener)
  }

  private val scrollListener = ViewTreeObserver.OnScrollChangedListener {
    invalidate()
  }

  override fun onDraw(canvas: Canvas?) {
    if (drawable == null || canvas == null || drawable.intrinsicHeight <= 0 || drawable.intrinsicWidth <= 0) {
      return
    }

    getLocationOnScreen(screenLocation)
    // Example: a view at screen y 500 with parentTop 200 gives imageTop 300, so the canvas is
    // translated by -300 and the image lands at screen y 200.
    imageTop = screenLocation[1] - parentTop
    bottom = imageTop + height

    canvas.let { tempCanvas->
      tempCanvas.save()

      val yTranslation = -imageTop.toFloat()

      tempCanvas.translate(0f, yTranslation)

      // Keeps the aspect ratio in integer math: width 1080 with a 400x300 image gives 1080*300/400
      // = 810; the guard above rules out a zero divisor.
      val finalDrawableHeight = width * drawable.intrinsicHeight / drawable.intrinsicWidth

      drawable.setBounds(0, 0, width, finalDrawableHeight)
      drawable.draw(tempCanvas)

      // Repeat the image below when it is shorter than the view
      if (finalDrawableHeight < height) {
        drawable.setBounds(0, finalDrawableHeight, width, finalDrawableHeight * 2)
        drawable.draw(tempCanvas)
      }

      tempCanvas.restore()
    }
  }

  fun setImageBackground(blurImageBitmap: Bitmap?) {
    setImageBitmap(blurImageBitmap)
    scaleType = ScaleType.CENTER
    setBackgroundColor(Color.BLACK)
  }

  fun setParentTop(yLocationOnScreen: Int) {
    parentTop = yLocationOnScreen
  }
}
