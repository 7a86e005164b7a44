/*
 * Static factory that asks the shared AuthModule.INSTANCE for a LoginRadius AuthenticationAPI
 * built from the given SsoConfig, and passes it through NullChecks.requireNonNull.
 */
package app.auth.di;

import com.loginradius.androidsdk.api.AuthenticationAPI;

import authconfig.SsoConfig;
import sh.NullChecks;
import sj.ClassKeyProvider;

public final class AuthenticationApiProvider implements ClassKeyProvider {
  public static AuthenticationAPI provideAuthenticationApi(SsoConfig config) {
    return NullChecks.requireNonNull(AuthModule.INSTANCE.provideAuthenticationAPI(config));
  }
}
