package app.di2;

import checks.NullChecks;
import config.teaser.FlavorConfig;
import providers.ClassKeyProvider;

public final class ConfigUrlFactory implements ClassKeyProvider {
    /**
     * Returns the article config URL for the given flavor, via ConfigModule.
     */
    public static String provideConfigUrl(final FlavorConfig flavorConfig) {
        return NullChecks.checkNotNull(
                ConfigModule.INSTANCE.getArticleConfigUrl(flavorConfig)
        );
    }
}
