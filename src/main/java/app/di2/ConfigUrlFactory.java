/*
 * Static provider whose String result is the article config URL that ConfigModule.INSTANCE derives
 * from the FlavorConfig, checked with NullChecks.checkNotNull.
 */
package app.di2;

import sh.NullChecks;
import config.teaser.FlavorConfig;
import sj.ClassKeyProvider;

public final class ConfigUrlFactory implements ClassKeyProvider {
    public static String provideConfigUrl(final FlavorConfig flavorConfig) {
        return NullChecks.checkNotNull(
                ConfigModule.INSTANCE.getArticleConfigUrl(flavorConfig)
        );
    }
}
