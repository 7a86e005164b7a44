package app.database2;

import sh.NullChecks;
import app.database.MirrorDatabase;
import sj.ClassKeyProvider;
import store.LocalStore;

public final class ServiceProvider implements ClassKeyProvider {

  /**
   * Returns the module's LocalStore for t. A null result is rejected by checkNotNull instead of
   * being returned.
   */
  public static LocalStore provide(MirrorDatabase t) {
    return NullChecks.checkNotNull(DatabaseModule.INSTANCE.provideLocalStore(t));
  }
}
