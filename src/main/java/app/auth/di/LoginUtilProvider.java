/*
 * Static factory that gets a LoginRadius LoginUtil for the given Context from AuthModule.INSTANCE
 * and passes it through NullChecks.requireNonNull.
 */
package app.auth.di;

import android.content.Context;

import com.loginradius.androidsdk.resource.LoginUtil;

import sh.NullChecks;
import sj.ClassKeyProvider;

public final class LoginUtilProvider implements ClassKeyProvider {
  public static LoginUtil provideLoginUtil(Context c) {
    return NullChecks.requireNonNull(AuthModule.INSTANCE.provideLoginUtil(c));
  }
}
