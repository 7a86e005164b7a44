/*
 * Static provider that returns the ImageUrlProcessor built by
 * PodcastServiceModule.createPodcastService for a Context, after passing it through
 * NullChecks.checkNotNull.
 */
package app.di4;

import android.content.Context;

import app.checks.NullChecks;
import podcast.media.ImageUrlProcessor;
import app.provider.ClassKeyProvider;

public final class ServiceProviderFactory implements ClassKeyProvider {
    public static ImageUrlProcessor provide(Context context) {
        return NullChecks.checkNotNull(PodcastServiceModule.INSTANCE.createPodcastService(context));
    }
}
