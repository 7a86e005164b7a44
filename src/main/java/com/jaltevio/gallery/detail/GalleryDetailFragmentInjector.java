/*
 * One method, called once per fragment from the base's first attach.
 */
package com.jaltevio.gallery.detail;

/**
 * Implemented by the component that BaseDetailFragment casts its generated component to; injects PhotoDetailFragment.
 */
public interface GalleryDetailFragmentInjector {
    void injectFragment(PhotoDetailFragment fragment);
}
