package app.database2;

import android.content.Context;

import app.domain.check.KeyValueWriter;
import sh.NullChecks;
import app.database.AppDatabase;
import sj.ClassKeyProvider;

public final class ContextServiceProvider implements ClassKeyProvider {

  /**
   * Builds the AppDatabase from context and writer. A null result from the module is rejected
   * by checkNotNull.
   */
  public static AppDatabase provide(Context t, KeyValueWriter u) {
    return NullChecks.checkNotNull(DatabaseModule.INSTANCE.provideDatabaseHelper(t, u));
  }
}
