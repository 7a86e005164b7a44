/*
 * Binds the pager and counter views of the photo detail activity by id and releases them again.
 * The constructor writes the looked-up views into the activity's fields and fails if either is
 * missing or has the wrong type. unbind clears them and throws on a second call.
 */
package com.solrodor.news.ui.gallery.detail;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.manchester.evening.news.R;
import com.solrodor.news.ui.view.DisableableViewPager;

public class PhotoDetailActivity_ViewBinding implements Unbinder {
    private PhotoDetailActivity target;

    public PhotoDetailActivity_ViewBinding(PhotoDetailActivity target, View source) {
        this.target = target;

        target.photosViewPager = Utils.findRequiredViewAsType(source, R.id.activity_gallery_photo_detail_PhotosViewPager, "field 'photosViewPager'", DisableableViewPager.class);
        target.counterTextView = Utils.findRequiredViewAsType(source, R.id.activity_gallery_photo_counter, "field 'counterTextView'", TextView.class);
    }

    @Override
    public void unbind() {
        PhotoDetailActivity target = this.target;
        // The first unbind already nulled target, so a repeat call ends here with an exception.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.photosViewPager = null;
        target.counterTextView = null;
    }
}
