/*
 * Extends ImageViewTouch to forward its current scale to an optional listener each time the image
 * matrix changes.
 */
package com.jaltevio.gallery.detail

import android.content.Context
import android.util.AttributeSet
import it.sephiroth.android.library.imagezoom.ImageViewTouch

/**
 * Zoomable image view that reports its current scale to a [ZoomChangeListener].
 */
class ZoomableImageView(context: Context, attrs: AttributeSet?) :
    ImageViewTouch(context, attrs) {
    private var zoomListener: ZoomChangeListener? = null
    override fun onImageMatrixChanged() {
        super.onImageMatrixChanged()
        // With no listener set, or after null was passed, nothing is reported.
        zoomListener?.onZoomChanged(scale)
    }

    fun setOnZoomChangedListener(onZoomChangedListener: ZoomChangeListener?) {
        zoomListener = onZoomChangedListener
    }
}
