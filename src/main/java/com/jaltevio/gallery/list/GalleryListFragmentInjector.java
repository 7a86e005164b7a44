/*
 * Called once per list fragment, from the base's first attach.
 */
package com.jaltevio.gallery.list;

/**
 * Implemented by the component that BaseGalleryFragment casts its generated component to; injects PhotoGalleryFragment.
 */
public interface GalleryListFragmentInjector {
    void injectFragment(PhotoGalleryFragment fragment);
}
