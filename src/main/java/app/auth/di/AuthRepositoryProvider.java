/*
 * Static factory that builds the AccountService by handing the LoginRadius AuthenticationAPI, the
 * LoginRadiusApi, the SsoConfig, a Context, the LoginAccessor and the AuthErrorMapper to the
 * shared AuthModule.INSTANCE, then passing the result through NullChecks.requireNonNull before
 * returning it.
 */
package app.auth.di;

import android.content.Context;

import com.loginradius.androidsdk.api.AuthenticationAPI;
import com.jaltevio.auth.data.api.LoginRadiusApi;

import auth.AccountService;
import app.auth.LoginAccessor;
import authconfig.SsoConfig;
import sh.NullChecks;
import app.auth.mapping.AuthErrorMapper;
import sj.ClassKeyProvider;

public final class AuthRepositoryProvider implements ClassKeyProvider {
  public static AccountService provideAuthRepository(AuthenticationAPI authenticationApi,
      LoginRadiusApi loginRadiusApi,
      SsoConfig config,
      Context context,
      LoginAccessor loginAccessor,
      AuthErrorMapper errorMapper) {
    return NullChecks.requireNonNull(AuthModule.INSTANCE.provideAuthRepository(authenticationApi,
        loginRadiusApi, config, context, loginAccessor, errorMapper));
  }
}
