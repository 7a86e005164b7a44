package com.jaltevio.gallery.detail

/**
 * Callbacks from the photo pages to the hosting PhotoDetailFragment for zoom changes
 * and system bar visibility.
 */
interface VisibilityListener {
    /**
     * Gets the page image's current scale; the fragment treats values above 1 as zoomed in.
     */
    fun onScaleChanged(scale: Float)
    fun showSystemBars()
    fun hideSystemBars()
}
