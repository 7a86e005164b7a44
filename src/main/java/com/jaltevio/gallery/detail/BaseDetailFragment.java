/*
 * Hands the shared base's one-time injection to the photo pager's injector, casting the generated
 * component to it.
 */
package com.jaltevio.gallery.detail;

import com.jaltevio.gallery.HiltGalleryFragment;

import component.GeneratedComponentLookup;

/**
 * Hilt base of PhotoDetailFragment (the pager of full-screen photos): injected through {@link GalleryDetailFragmentInjector}.
 */
public abstract class BaseDetailFragment extends HiltGalleryFragment {
    /**
     * Package-private, so only classes in this package can extend it.
     */
    BaseDetailFragment(int contentLayoutId) {
        super(contentLayoutId);
    }

    @Override
    protected void injectInto(Object component) {
        ((GalleryDetailFragmentInjector) component).injectFragment(GeneratedComponentLookup.<PhotoDetailFragment>find(this));
    }
}
