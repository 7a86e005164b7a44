package app.di2;

import cache.CacheSettings;
import sh.NullChecks;
import sj.ClassKeyProvider;

public final class CacheSettingsFactory implements ClassKeyProvider {
    /**
     * The CacheSettings value is RealmModule.realmConfiguration(); no arguments needed.
     */
    public static CacheSettings provideCacheSettings() {
        return NullChecks.checkNotNull(
                RealmModule.INSTANCE.realmConfiguration()
        );
    }
}
