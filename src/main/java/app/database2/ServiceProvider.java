/*
 * Supplies a LocalStore built by DatabaseModule from the given AppDatabase, rejecting a null
 * result through NullChecks.checkNotNull.
 */
package app.database2;

import sh.NullChecks;
import app.database.AppDatabase;
import sj.ClassKeyProvider;
import app.author2.LocalStore;

public final class ServiceProvider implements ClassKeyProvider {

  public static LocalStore provide(AppDatabase t) {
    return NullChecks.checkNotNull(DatabaseModule.INSTANCE.provideLocalStore(t));
  }
}
