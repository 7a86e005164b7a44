/*
 * Static provider that opens a Realm from the given configuration through
 * RealmModule.INSTANCE.openRealm and returns it after NullChecks.checkNotNull.
 */
package app.di2;

import io.realm.kotlin.RealmConfiguration;
import io.realm.kotlin.Realm;
import sh.NullChecks;
import sj.ClassKeyProvider;

public final class CacheWrapperFactory implements ClassKeyProvider {
    public static Realm provideCacheWrapper(final RealmConfiguration cacheSettings) {
        return NullChecks.checkNotNull(
                RealmModule.INSTANCE.openRealm(cacheSettings)
        );
    }
}
