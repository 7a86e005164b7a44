/*
 * Static provider that takes no arguments and returns RealmModule.INSTANCE's Realm configuration,
 * passed through NullChecks.checkNotNull.
 */
package app.di2;

import io.realm.kotlin.RealmConfiguration;
import sh.NullChecks;
import sj.ClassKeyProvider;

public final class CacheSettingsFactory implements ClassKeyProvider {
    public static RealmConfiguration provideCacheSettings() {
        return NullChecks.checkNotNull(
                RealmModule.INSTANCE.realmConfiguration()
        );
    }
}
