/*
 * Static factory that asks AuthModule.INSTANCE for the LoginRadiusSDK.NativeLogin helper
 * configured by the given SsoConfig, and passes the result through NullChecks.requireNonNull.
 */
package app.auth.di;

import com.loginradius.androidsdk.helper.LoginRadiusSDK;

import authconfig.SsoConfig;
import sh.NullChecks;
import sj.ClassKeyProvider;

public final class NativeLoginProvider implements ClassKeyProvider {
  public static LoginRadiusSDK.NativeLogin provideNativeLogin(SsoConfig config) {
    return NullChecks.requireNonNull(AuthModule.INSTANCE.provideNativeLogin(config));
  }
}
