/*
 * Static provider returning the cache factory from FactoryModule.provideCreatorFactory, passed
 * through b_2.c.
 */
package app.di5;

import app.article.adapter.ContentCache.CacheFactory;
import sh.b_2;
import sj.a_2;

public final class ConfigModule implements a_2 {
    public static CacheFactory provideConfig() {
        return b_2.c(FactoryModule.INSTANCE.provideCreatorFactory());
    }
}
