/*
 * Binds a view whose root is a LinearLayout holding a ZoomableImageView under the gallery image
 * id, and throws if that child is missing.
 */
package app.binding2;

import android.view.View;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import app.gallery.GalleryViewIds;

import com.jaltevio.gallery.detail.ZoomableImageView;

/**
  * View binding for a layout holding a zoomable gallery image.
  */
@SuppressWarnings("unused")
public final class ZoomableImageBinding implements ViewBinding {
    @NonNull
    private final LinearLayout rootView;

    @NonNull
    public final ZoomableImageView galleryImage;

    private ZoomableImageBinding(@NonNull LinearLayout rootView, @NonNull ZoomableImageView galleryImage) {
        this.rootView = rootView;
        this.galleryImage = galleryImage;
    }

    @Override
    @NonNull
    public LinearLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static ZoomableImageBinding bind(@NonNull View view) {
        int id = GalleryViewIds.ivGalleryImage;
        ZoomableImageView image = ViewBindings.findChildViewById(view, id);
        // A missing image throws NullPointerException carrying the id's resource name, instead of
        // building a binding with a null field.
        if (image == null) {
            String name = view.getResources().getResourceName(id);
            throw new NullPointerException("Missing required view with ID: ".concat(name));
        }

        // The root cast happens only after the image was found, so a wrong root type throws
        // ClassCastException here.
        return new ZoomableImageBinding((LinearLayout) view, image);
    }
}
