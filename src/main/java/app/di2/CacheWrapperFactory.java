package app.di2;

import cache.CacheSettings;
import cache.CacheWrapper;
import sh.NullChecks;
import sj.ClassKeyProvider;

public final class CacheWrapperFactory implements ClassKeyProvider {
    /**
     * Each call reaches RealmModule.openRealm; this class caches nothing.
     */
    public static CacheWrapper provideCacheWrapper(final CacheSettings cacheSettings) {
        return NullChecks.checkNotNull(
                RealmModule.INSTANCE.openRealm(cacheSettings)
        );
    }
}
