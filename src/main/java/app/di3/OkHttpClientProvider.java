/*
 * Builds an OkHttpClient by forwarding the Context, AppInfo and FlavorConfig unchanged to
 * NetworkModule.INSTANCE.createOkHttpClient, then returns the result after
 * NullChecks.checkNotNull.
 */
package app.di3;

import android.content.Context;

import config.teaser.FlavorConfig;
import app.config2.AppInfo;
import okhttp3.OkHttpClient;
import sh.NullChecks;
import sj.ClassKeyProvider;

public final class OkHttpClientProvider implements ClassKeyProvider {
    public static OkHttpClient provideOkHttpClient(Context context, AppInfo config, FlavorConfig flavor) {
        return NullChecks.checkNotNull(
            NetworkModule.INSTANCE.createOkHttpClient(
                context, config, flavor
            )
        );
    }
}
