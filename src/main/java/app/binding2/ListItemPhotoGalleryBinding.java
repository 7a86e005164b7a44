/*
 * Creates the binding for one gallery list item, either by inflating the item layout or from an
 * existing view, by looking up its image, credits and description children in turn. A missing
 * child stops the lookup with a NullPointerException naming that child's resource.
 */
package app.binding2;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import app.gallery.GalleryLayoutIds;
import app.gallery.GalleryViewIds;

/**
  * View binding for the list_item_photo_gallery layout: an image with its credits and description.
  */
@SuppressWarnings("unused")
public final class ListItemPhotoGalleryBinding implements ViewBinding {
    @NonNull
    private final LinearLayout rootView;

    @NonNull
    public final ImageView galleryImage;

    @NonNull
    public final TextView imageCredits;

    @NonNull
    public final TextView imageDescription;

    private ListItemPhotoGalleryBinding(@NonNull LinearLayout rootView, @NonNull ImageView galleryImage, @NonNull TextView imageCredits, @NonNull TextView imageDescription) {
        this.rootView = rootView;
        this.galleryImage = galleryImage;
        this.imageCredits = imageCredits;
        this.imageDescription = imageDescription;
    }

    @Override
    @NonNull
    public LinearLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static ListItemPhotoGalleryBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
        // Inflating with attach set to false returns the item view itself rather than the parent,
        // so bind always receives the item root, and attaching is then done by hand.
        View view = inflater.inflate(GalleryLayoutIds.list_item_photo_gallery, parent, false);
        if (attachToParent) {
            // parent is nullable, but with attachToParent true a null parent throws
            // NullPointerException here.
            parent.addView(view);
        }

        return bind(view);
    }

    @NonNull
    public static ListItemPhotoGalleryBinding bind(@NonNull View view) {
        // Each lookup runs only if the previous one succeeded, and id is reassigned before each
        // one, so the error reports the first absent view in the order image, credits,
        // description.
        int id = GalleryViewIds.ivGalleryImage;
        ImageView image = ViewBindings.findChildViewById(view, id);
        TextView credits;
        if (image != null) {
            id = GalleryViewIds.tvImageCredits;
            credits = ViewBindings.findChildViewById(view, id);
            if (credits != null) {
                id = GalleryViewIds.tvImageDescription;
                TextView description = ViewBindings.findChildViewById(view, id);
                if (description != null) {
                    // The root must be a LinearLayout for this cast to succeed.
                    return new ListItemPhotoGalleryBinding((LinearLayout) view, image, credits, description);
                }
            }
        }

        String name = view.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(name));
    }
}
