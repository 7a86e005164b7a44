package app.di2;

import checks.NullChecks;
import config.teaser.FlavorConfig;
import providers.ClassKeyProvider;

public final class ConfigTokenFactory implements ClassKeyProvider {
    /**
     * Despite the method name, this returns ConfigModule's home config URL for the flavor.
     */
    public static String provideConfigToken(final FlavorConfig flavorConfig) {
        return NullChecks.checkNotNull(
                ConfigModule.INSTANCE.getHomeConfigUrl(flavorConfig)
        );
    }
}
