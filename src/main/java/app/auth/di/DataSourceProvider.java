/*
 * Static factory that exposes a LoginAccessor as a LoginRepository via
 * AuthModule.INSTANCE.provideLoginAccessor, with the result passed through
 * NullChecks.requireNonNull.
 */
package app.auth.di;

import auth.LoginRepository;
import app.auth.LoginAccessor;
import sh.NullChecks;
import sj.ClassKeyProvider;

public final class DataSourceProvider implements ClassKeyProvider {
  public static LoginRepository provideDataSource(LoginAccessor accessor) {
    return NullChecks.requireNonNull(AuthModule.INSTANCE.provideLoginAccessor(accessor));
  }
}
