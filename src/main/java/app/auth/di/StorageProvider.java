/*
 * Static factory returning the InstallationStore built by
 * AuthModule.INSTANCE.provideCredentialStore from a Context, passed through
 * NullChecks.requireNonNull.
 */
package app.auth.di;

import android.content.Context;

import auth.InstallationStore;
import sh.NullChecks;
import sj.ClassKeyProvider;

public final class StorageProvider implements ClassKeyProvider {
  public static InstallationStore provideStorage(Context c) {
    return NullChecks.requireNonNull(AuthModule.INSTANCE.provideCredentialStore(c));
  }
}
