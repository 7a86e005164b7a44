/*
 * Supplies a TopicRepository from DatabaseModule.provideHealthChecker for the given AppDatabase,
 * passing the result through NullChecks.checkNotNull before returning it.
 */
package app.database2;

import sh.NullChecks;
import app.database.AppDatabase;
import sj.ClassKeyProvider;
import app.topics.db.TopicRepository;

public final class StoreProvider implements ClassKeyProvider {

  public static TopicRepository provide(AppDatabase t) {
    return NullChecks.checkNotNull(DatabaseModule.INSTANCE.provideHealthChecker(t));
  }
}
