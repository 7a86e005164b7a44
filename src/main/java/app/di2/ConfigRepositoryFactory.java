/*
 * Static provider that takes no arguments and returns the ConfigRepository built by
 * CoreModule.INSTANCE.createDataSource, after NullChecks.checkNotNull.
 */
package app.di2;

import sh.NullChecks;
import sj.ClassKeyProvider;
import repository.ConfigRepository;

public final class ConfigRepositoryFactory implements ClassKeyProvider {
    public static ConfigRepository provideConfigRepository() {
        return NullChecks.checkNotNull(
                CoreModule.INSTANCE.createDataSource()
        );
    }
}
