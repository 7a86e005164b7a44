/*
 * Inflates its placeholder layout into itself at construction. show and hide only toggle
 * visibility, and GONE also frees the view's space in the layout.
 */
package com.jaltevio.video.util

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.widget.FrameLayout
import app.video.res.VideoLayoutIds

/**
 * The video screens' loading view: a progress spinner over the player while it loads.
 */
class VideoLoadingView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) : FrameLayout(context, attrs) {

    init {
        LayoutInflater.from(context).inflate(VideoLayoutIds.video_loading_placeholder, this)
    }

    fun show() {
        visibility = VISIBLE
    }

    fun hide() {
        visibility = GONE
    }
}
