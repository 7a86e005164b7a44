/*
 * Static factory that turns a LoginRadiusLoginRepository into a LoginSource through
 * ActivityModule.INSTANCE rather than AuthModule, and passes the result through
 * NullChecks.requireNonNull.
 */
package app.auth.di;

import auth.LoginSource;
import app.auth.LoginRadiusLoginRepository;
import sh.NullChecks;
import sj.ClassKeyProvider;

public final class ConfigProvider implements ClassKeyProvider {
  public static LoginSource provideConfig(LoginRadiusLoginRepository lrConfig) {
    return NullChecks.requireNonNull(ActivityModule.INSTANCE.provideLoginActivityAccessor(lrConfig));
  }
}
