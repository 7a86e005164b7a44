/*
 * Called once per page fragment, from the base's first attach, with the concrete fragment.
 */
package com.jaltevio.gallery.detail;

/**
 * Implemented by the component that BaseGalleryPageFragment casts its generated component to; injects PhotoGalleryPageFragment.
 */
public interface GalleryImageFragmentInjector {
    void injectFragment(PhotoGalleryPageFragment fragment);
}
