/*
 * Hands the shared base's one-time injection to the gallery list's injector, casting the generated
 * component to it.
 */
package com.jaltevio.gallery.list;

import com.jaltevio.gallery.HiltGalleryFragment;

import component.GeneratedComponentLookup;

/**
 * Hilt base of PhotoGalleryFragment (the gallery's list of images): injected through {@link GalleryListFragmentInjector}.
 */
public abstract class BaseGalleryFragment extends HiltGalleryFragment {
    /**
     * Package-private, so only classes in this package can extend it.
     */
    BaseGalleryFragment(int contentLayoutId) {
        super(contentLayoutId);
    }

    @Override
    protected void injectInto(Object component) {
        ((GalleryListFragmentInjector) component).injectFragment(GeneratedComponentLookup.<PhotoGalleryFragment>find(this));
    }
}
