/*
 * Static provider whose String result is the home config URL that ConfigModule.INSTANCE derives
 * from the FlavorConfig, checked with NullChecks.checkNotNull.
 */
package app.di2;

import sh.NullChecks;
import config.teaser.FlavorConfig;
import sj.ClassKeyProvider;

public final class ConfigTokenFactory implements ClassKeyProvider {
    public static String provideConfigToken(final FlavorConfig flavorConfig) {
        return NullChecks.checkNotNull(
                ConfigModule.INSTANCE.getHomeConfigUrl(flavorConfig)
        );
    }
}
