/*
 * Binds an inflated photo detail view. bind looks up the counter text and the pager under the
 * given root, then wraps them with the root in a holder whose fields are final.
 */
package app.binding2;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import androidx.viewpager2.widget.ViewPager2;

import app.gallery.GalleryViewIds;

/**
  * View binding for the photo detail layout: a counter text and a photo pager.
  */
@SuppressWarnings("unused")
public final class FragmentPhotoDetailBinding implements ViewBinding {
    @NonNull
    private final FrameLayout rootLayout;

    @NonNull
    public final TextView counterText;

    @NonNull
    public final ViewPager2 photoPager;

    private FragmentPhotoDetailBinding(@NonNull FrameLayout rootLayout, @NonNull TextView counterText, @NonNull ViewPager2 photoPager) {
        this.rootLayout = rootLayout;
        this.counterText = counterText;
        this.photoPager = photoPager;
    }

    @Override
    @NonNull
    public FrameLayout getRoot() {
        return rootLayout;
    }

    @NonNull
    public static FragmentPhotoDetailBinding bind(@NonNull View view) {
        // id always holds the view currently being looked up, so when a lookup fails the exception
        // names the first missing child: the counter if it is absent, otherwise the pager.
        int id = GalleryViewIds.tvFragmentDetailCounter;
        TextView text = ViewBindings.findChildViewById(view, id);
        if (text != null) {
            id = GalleryViewIds.vpFragmentPhotoDetail;
            ViewPager2 pager = ViewBindings.findChildViewById(view, id);
            if (pager != null) {
                // The root is cast to FrameLayout, so a root of any other type throws
                // ClassCastException.
                return new FragmentPhotoDetailBinding((FrameLayout) view, text, pager);
            }
        }
        String name = view.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(name));
    }
}
