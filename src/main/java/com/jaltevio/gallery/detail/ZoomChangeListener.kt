/*
 * A fun interface, so a Kotlin lambda can stand in for it.
 */
package com.jaltevio.gallery.detail

/** Told the zoomable image's scale each time its matrix changes. */
fun interface ZoomChangeListener {
    fun onZoomChanged(scale: Float)
}
