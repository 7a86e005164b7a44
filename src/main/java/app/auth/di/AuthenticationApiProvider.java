package app.auth.di;

import com.loginradius.androidsdk.api.AuthenticationAPI;

import authconfig.SsoConfig;
import checks.NullChecks;
import providers.ClassKeyProvider;

/**
 * Builds the AuthenticationAPI from the SSO config through AuthModule, rejecting a null result.
 */
public final class AuthenticationApiProvider implements ClassKeyProvider {
  public static AuthenticationAPI provideAuthenticationApi(SsoConfig config) {
    return NullChecks.requireNonNull(AuthModule.INSTANCE.provideAuthenticationAPI(config));
  }
}
