/*
 * Binds the three views of an ImageGalleryViewHolder by ID into its fields, and unbind clears them
 * again.
 */
package com.solrodor.news.ui.gallery.list;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.manchester.evening.news.R;

public class ImageGalleryViewHolder_ViewBinding implements Unbinder {
    private ImageGalleryViewHolder target;

    @UiThread
    public ImageGalleryViewHolder_ViewBinding(ImageGalleryViewHolder target, View source) {
        this.target = target;

        // findRequiredViewAsType throws if the ID is missing from the layout or the view has a
        // different type, and the field-name text is used in that error.
        target.galleryImageView = Utils.findRequiredViewAsType(source, R.id.image_GalleryImageView, "field 'galleryImageView'", ImageView.class);
        target.descriptionTextView = Utils.findRequiredViewAsType(source, R.id.image_description_TextView, "field 'descriptionTextView'", TextView.class);
        target.photoCreditsTextView = Utils.findRequiredViewAsType(source, R.id.image_credits_TextView, "field 'photoCreditsTextView'", TextView.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        ImageGalleryViewHolder target = this.target;
        // A null target means unbind has already run, so a second call throws instead of passing
        // silently.
        if (target == null) {
            throw new IllegalStateException("Bindings already cleared.");
        }
        this.target = null;

        target.galleryImageView = null;
        target.descriptionTextView = null;
        target.photoCreditsTextView = null;
    }
}
