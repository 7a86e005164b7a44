/*
 * Supplies a MediaSourceFactoryListener created by ServiceFactory.INSTANCE.createRandomIdFactory;
 * the value goes through NullChecks.checkNotNull before being returned.
 */
package app.factory;

import app.advertising.MediaSourceFactory.MediaSourceFactoryListener;
import sh.NullChecks;
import sj.ClassKeyProvider;

public final class ListenerProvider implements ClassKeyProvider {
    public static MediaSourceFactoryListener provideListener() {
        return NullChecks.checkNotNull(
            ServiceFactory.INSTANCE.createRandomIdFactory()
        );
    }
}
