/*
 * Static factory that gets the Preferences DataStore from
 * AuthModule.INSTANCE.provideTokenDataStore for the given Context, and passes it through
 * NullChecks.requireNonNull before returning it.
 */
package app.auth.di;

import android.content.Context;

import androidx.datastore.core.DataStore;
import androidx.datastore.preferences.core.Preferences;

import sh.NullChecks;
import sj.ClassKeyProvider;

public final class DataStoreProvider implements ClassKeyProvider {
  public static DataStore<Preferences> provideDataStore(Context context) {
    return NullChecks.requireNonNull(AuthModule.INSTANCE.provideTokenDataStore(context));
  }
}
