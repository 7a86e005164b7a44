package app.di3;

import android.content.Context;

import config.teaser.FlavorConfig;
import api.ApiConfig;
import okhttp3.OkHttpClient;
import sh.NullChecks;
import sj.ClassKeyProvider;

/**
 * Client creation is delegated with all three arguments; a null client fails the null check.
 */
public final class OkHttpClientProvider implements ClassKeyProvider {
    public static OkHttpClient provideOkHttpClient(Context context, ApiConfig config, FlavorConfig flavor) {
        return NullChecks.checkNotNull(
            NetworkModule.INSTANCE.createOkHttpClient(
                context, config, flavor
            )
        );
    }
}
