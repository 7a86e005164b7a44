/*
 * Turns a SizeEstimator into a PlaceholderProvider through one static call on the shared
 * PlaceholderFactory.INSTANCE.
 */
package app.gallery;

import image.PlaceholderProvider;
import image.SizeEstimator;
import sh.NullChecks;
import sj.ClassKeyProvider;

public final class GalleryServiceFactory implements ClassKeyProvider {

    /**
     * The result of createAdapterConfig passes through NullChecks.checkNotNull before it is
     * returned.
     */
    public static PlaceholderProvider createGalleryService(final SizeEstimator galleryService) {
        return NullChecks.checkNotNull(PlaceholderFactory.INSTANCE.createAdapterConfig(galleryService));
    }
}
