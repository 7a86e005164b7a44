/*
 * Static factory that builds the LoginRadiusApi from an OkHttpClient and the imported
 * com.squareup.moshi.v_2 instance via AuthModule.INSTANCE, and passes the result through
 * NullChecks.requireNonNull.
 */
package app.auth.di;

import com.jaltevio.auth.data.api.LoginRadiusApi;
import com.squareup.moshi.v_2;

import okhttp3.OkHttpClient;
import sh.NullChecks;
import sj.ClassKeyProvider;

public final class LoginRadiusApiProvider implements ClassKeyProvider {
  public static LoginRadiusApi provideLoginRadiusApi(OkHttpClient client, v_2 moshi) {
    return NullChecks.requireNonNull(AuthModule.INSTANCE.provideLoginRadiusApi(client, moshi));
  }
}
