package app.di4;

import android.content.Context;

import app.checks.NullChecks;
import app.media.Source;
import app.provider.ClassKeyProvider;

public final class RepositoryProviderFactory implements ClassKeyProvider {
    /**
     * Produces the Source from the shared module; a null result fails here, not later.
     */
    public static Source provide(Context context) {
        return NullChecks.checkNotNull(PodcastServiceModule.instance.createPodcastMapper(context));
    }
}
