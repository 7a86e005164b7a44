package app.auth.di;

import android.content.Context;

import checks.NullChecks;
import app.auth.mapping.AuthErrorMapper;
import providers.ClassKeyProvider;

public final class SessionStoreProvider implements ClassKeyProvider {
  /**
   * Despite the method name, this returns the AuthErrorMapper built from the context.
   */
  public static AuthErrorMapper provideSessionStore(Context context) {
    return NullChecks.requireNonNull(AuthModule.INSTANCE.provideErrorMapper(context));
  }
}
