/*
 * Obtains a SizeEstimator from PlaceholderFactory.INSTANCE.createSizeEstimation and checks it with
 * NullChecks.checkNotNull; its type fits as the input of
 * GalleryServiceFactory.createGalleryService.
 */
package app.gallery;

import image.SizeEstimator;
import sh.NullChecks;
import sj.ClassKeyProvider;

public final class GalleryServiceProvider implements ClassKeyProvider {

    public static SizeEstimator getGalleryService() {
        return NullChecks.checkNotNull(PlaceholderFactory.INSTANCE.createSizeEstimation());
    }
}
