/*
 * Binds the gallery list RecyclerView into PhotoGalleryActivity by ID, and unbind clears that
 * field again. unbind may run only once; a second call throws.
 */
package com.solrodor.news.ui.gallery.list;

import android.view.View;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.manchester.evening.news.R;

public class PhotoGalleryActivity_ViewBinding implements Unbinder {
    private PhotoGalleryActivity target;

    @UiThread
    public PhotoGalleryActivity_ViewBinding(PhotoGalleryActivity target, View source) {
        this.target = target;

        // Throws if photo_gallery_list is missing from the layout or is not a RecyclerView.
        target.photoGalleryRecyclerView = Utils.findRequiredViewAsType(source, R.id.photo_gallery_list, "field 'photoGalleryRecyclerView'", RecyclerView.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        PhotoGalleryActivity target = this.target;
        // target is nulled on the first unbind, so this check catches a repeated call.
        if (target == null) {
            throw new IllegalStateException("Bindings already cleared.");
        }
        this.target = null;

        target.photoGalleryRecyclerView = null;
    }
}
