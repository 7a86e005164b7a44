/*
 * Static provider that creates a Source from a Context through PodcastServiceModule's
 * createPodcastMapper, then passes the result through NullChecks.checkNotNull.
 */
package app.di4;

import android.content.Context;

import app.checks.NullChecks;
import podcast.media.Source;
import app.provider.ClassKeyProvider;

public final class RepositoryProviderFactory implements ClassKeyProvider {
    public static Source provide(Context context) {
        return NullChecks.checkNotNull(PodcastServiceModule.INSTANCE.createPodcastMapper(context));
    }
}
