/*
 * Binds an inflated photo gallery view whose root is itself the coordinator layout. It finds the
 * gallery RecyclerView beneath that root or throws if the list is absent.
 */
package app.binding2;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import app.gallery.GalleryViewIds;

/**
  * View binding for the photo gallery layout: a coordinator layout holding the gallery list.
  */
@SuppressWarnings("unused")
public final class FragmentPhotoGalleryBinding implements ViewBinding {
    @NonNull
    private final CoordinatorLayout rootLayout;

    @NonNull
    public final CoordinatorLayout coordinatorLayout;

    @NonNull
    public final RecyclerView photoGalleryList;

    private FragmentPhotoGalleryBinding(@NonNull CoordinatorLayout rootLayout, @NonNull CoordinatorLayout coordinatorLayout, @NonNull RecyclerView photoGalleryList) {
        this.rootLayout = rootLayout;
        this.coordinatorLayout = coordinatorLayout;
        this.photoGalleryList = photoGalleryList;
    }

    @Override
    @NonNull
    public CoordinatorLayout getRoot() {
        return rootLayout;
    }

    @NonNull
    public static FragmentPhotoGalleryBinding bind(@NonNull View view) {
        // The cast runs before the lookup, so a root that is not a CoordinatorLayout throws
        // ClassCastException even when the list exists.
        CoordinatorLayout layout = (CoordinatorLayout) view;
        int id = GalleryViewIds.rvPhotoGallery;
        RecyclerView list = ViewBindings.findChildViewById(view, id);
        if (list != null) {
            // The same root object fills both rootLayout and coordinatorLayout, so getRoot() and
            // coordinatorLayout always refer to one view.
            return new FragmentPhotoGalleryBinding(layout, layout, list);
        } else {
            // The message carries the resource name of the missing list id.
            String name = view.getResources().getResourceName(id);
            throw new NullPointerException("Missing required view with ID: ".concat(name));
        }
    }
}
