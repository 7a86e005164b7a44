/*
 * Hands the shared base's one-time injection to the single-photo page's injector, casting the
 * generated component to it.
 */
package com.jaltevio.gallery.detail;

import com.jaltevio.gallery.HiltGalleryFragment;

import component.GeneratedComponentLookup;

/**
 * Hilt base of PhotoGalleryPageFragment (one zoomable photo of the pager): injected through {@link GalleryImageFragmentInjector}.
 */
public abstract class BaseGalleryPageFragment extends HiltGalleryFragment {
    /**
     * Package-private, so only classes in this package can extend it.
     */
    BaseGalleryPageFragment(int contentLayoutId) {
        super(contentLayoutId);
    }

    @Override
    protected void injectInto(Object component) {
        ((GalleryImageFragmentInjector) component).injectFragment(GeneratedComponentLookup.<PhotoGalleryPageFragment>find(this));
    }
}
