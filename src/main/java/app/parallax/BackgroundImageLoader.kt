/*
 * Fetches a bitmap through the image downloader as soon as it is constructed and, once both the
 * bitmap and a parent ViewGroup are known, inserts a ParallaxImageView behind the parent's other
 * children. attach and the download callback can arrive in either order; each stores its half and
 * calls addBackgroundView, which proceeds only when both are present. Download and view setup
 * errors go to the listener, and release removes the inserted view.
 */
package app.parallax

import android.graphics.Bitmap
import android.view.ViewGroup
import app.sdk.util.ThreadHelper
import java.lang.ref.WeakReference
import tv.melsadex.sdk.utils.ViewUtils
import tv.melsadex.sdk.utils.imageManager.ImageDownloader

/**
 * Loads the background image, and adds it to the [ViewGroup].
 */
class BackgroundImageLoader(
  private val listener: ResultListener?,
  imageUrl: String,
  imageDownloader: ImageDownloader
) : ImageDownloader.ImageDownloaderCallback {

  /**
   * Held weakly so the loader does not keep the parent alive; it starts empty, so a download
   * finishing before attach adds nothing.
   */
  private var parentRef: WeakReference<ViewGroup?> = WeakReference(null)
  private var view: ParallaxImageView? = null
  private var bitmap: Bitmap? = null
  private val parentLocation = IntArray(2)

  init {
    imageDownloader.getBitmap(imageUrl, this)
  }

  private fun addBackgroundView() {
    parentRef.get()?.run {
      if (bitmap == null) {
        return@run
      }

      ThreadHelper.runOnUiThread {
        try {
          view = ParallaxImageView(context)
          view!!.setImageBackground(bitmap)

          // Index 0 places the image beneath the parent's existing children so it draws as their
          // background.
          addView(view, 0)
          requestLayout()

          val scrollableParentView =
            ViewUtils.getFirstScrollableParent(view) ?: return@runOnUiThread

          scrollableParentView.getLocationOnScreen(parentLocation)
          view!!.setParentTop(parentLocation[1])
        } catch (e: Exception) {
          listener?.onFailure(e)
        }
      }
    }
  }

  fun release() {
    view?.recycleBitmap()

    (view?.parent as? ViewGroup)?.removeView(view)

    parentRef.clear()
    view = null
  }

  fun attach(viewGroup: ViewGroup) {
    this.parentRef = WeakReference(viewGroup)

    addBackgroundView()
  }

  override fun imageDownloaded(bitmap: Bitmap) {
    this.bitmap = bitmap

    addBackgroundView()
  }

  override fun onError(e: Exception) {
    listener?.onFailure(e)
  }
}
