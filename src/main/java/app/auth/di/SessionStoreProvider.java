/*
 * Static factory returning the AuthErrorMapper that AuthModule.INSTANCE.provideErrorMapper builds
 * from a Context, passed through NullChecks.requireNonNull.
 */
package app.auth.di;

import android.content.Context;

import sh.NullChecks;
import app.auth.mapping.AuthErrorMapper;
import sj.ClassKeyProvider;

public final class SessionStoreProvider implements ClassKeyProvider {
  public static AuthErrorMapper provideSessionStore(Context context) {
    return NullChecks.requireNonNull(AuthModule.INSTANCE.provideErrorMapper(context));
  }
}
