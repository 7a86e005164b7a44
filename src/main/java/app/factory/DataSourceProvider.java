/*
 * Supplies a DataSourceFactory built by ServiceFactory.INSTANCE.createIdClient, returned after a
 * pass through NullChecks.checkNotNull.
 */
package app.factory;

import app.advertising.DataSourceFactory;
import sh.NullChecks;
import sj.ClassKeyProvider;

public final class DataSourceProvider
        implements ClassKeyProvider {
    public static DataSourceFactory provideDataSource() {
        return NullChecks.checkNotNull(
            ServiceFactory.INSTANCE.createIdClient()
        );
    }
}
