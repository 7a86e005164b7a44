/*
 * Static provider that builds a PodcastMediaMapper from a Source through the shared
 * PodcastServiceModule instance, then passes the result through NullChecks.checkNotNull.
 */
package app.di4;

import com.jaltevio.podcast.ui.list.PodcastMediaMapper;

import app.checks.NullChecks;
import podcast.media.Source;
import app.provider.ClassKeyProvider;

public final class ListProviderFactory implements ClassKeyProvider {
    public static PodcastMediaMapper provide(Source podcastMapper) {
        return NullChecks.checkNotNull(PodcastServiceModule.INSTANCE.createPodcastMediaMapper(podcastMapper));
    }
}
