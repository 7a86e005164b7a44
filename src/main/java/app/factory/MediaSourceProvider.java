/*
 * Builds an AdConfigSource from ServiceFactory.INSTANCE.createIdService, forwarding its three
 * inputs in order; the DataSourceFactory and MediaSourceFactoryListener parameters match the types
 * DataSourceProvider and ListenerProvider return, so those can feed this method.
 */
package app.factory;

import ads2.AdConfigSource;
import auth.InstallationStore;
import app.advertising.DataSourceFactory;
import app.advertising.MediaSourceFactory.MediaSourceFactoryListener;
import sh.NullChecks;
import sj.ClassKeyProvider;

public final class MediaSourceProvider implements ClassKeyProvider {
    public static AdConfigSource provideMediaSource(DataSourceFactory dataSource, MediaSourceFactoryListener listener,
                                                    InstallationStore installation) {
        return NullChecks.checkNotNull(
            ServiceFactory.INSTANCE.createIdService(dataSource, listener, installation)
        );
    }
}
