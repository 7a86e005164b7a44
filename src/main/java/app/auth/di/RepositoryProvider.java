/*
 * Static factory that wraps a SocialProvidersAccessor as a SocialNetworkSource via
 * AuthModule.INSTANCE.provideSocialProvidersRepository, and passes the result through
 * NullChecks.requireNonNull.
 */
package app.auth.di;

import auth.SocialNetworkSource;
import app.auth.SocialProvidersAccessor;
import sh.NullChecks;
import sj.ClassKeyProvider;

public final class RepositoryProvider implements ClassKeyProvider {
  public static SocialNetworkSource provideRepository(SocialProvidersAccessor accessor) {
    return NullChecks.requireNonNull(AuthModule.INSTANCE.provideSocialProvidersRepository(accessor));
  }
}
