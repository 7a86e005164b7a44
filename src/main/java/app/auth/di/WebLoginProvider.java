/*
 * Static factory that asks AuthModule.INSTANCE for the LoginRadiusSDK.WebLogin helper configured
 * by the given SsoConfig, and passes it through NullChecks.requireNonNull.
 */
package app.auth.di;

import com.loginradius.androidsdk.helper.LoginRadiusSDK;

import authconfig.SsoConfig;
import sh.NullChecks;
import sj.ClassKeyProvider;

public final class WebLoginProvider implements ClassKeyProvider {
  public static LoginRadiusSDK.WebLogin provideWebLogin(SsoConfig config) {
    return NullChecks.requireNonNull(AuthModule.INSTANCE.provideWebLogin(config));
  }
}
