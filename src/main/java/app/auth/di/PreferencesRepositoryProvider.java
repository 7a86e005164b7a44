/*
 * Static factory returning the UserInfoStore that AuthModule.INSTANCE.provideAuthStorage builds
 * from a Context, after passing it through NullChecks.requireNonNull.
 */
package app.auth.di;

import android.content.Context;

import auth.UserInfoStore;
import sh.NullChecks;
import sj.ClassKeyProvider;

public final class PreferencesRepositoryProvider implements ClassKeyProvider {
  public static UserInfoStore providePreferencesRepository(Context context) {
    return NullChecks.requireNonNull(AuthModule.INSTANCE.provideAuthStorage(context));
  }
}
