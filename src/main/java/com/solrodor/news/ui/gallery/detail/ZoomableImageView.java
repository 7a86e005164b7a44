/*
 * Extends an image view to report its scale to one optional listener each time the inherited q()
 * runs.
 */
package com.solrodor.news.ui.gallery.detail;

import android.content.Context;
import android.util.AttributeSet;

public class ZoomableImageView extends it.sephiroth.android.library.imagezoom.a_2 {

    private PhotoDetailFragment.ZoomChangeListener zoomListener;

    public ZoomableImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * The listener is notified only after the inherited q() completes and receives getScale() at
     * that moment. With no listener set, nothing is sent.
     */
    @Override
    protected void q() {
        super.q();
        if (zoomListener != null) {
            zoomListener.onZoomChanged(getScale());
        }
    }

    /**
     * A later call replaces the earlier listener, and passing null stops the callbacks.
     */
    public void setOnZoomChangedListener(PhotoDetailFragment.ZoomChangeListener listener) {
        zoomListener = listener;
    }
}
