/*
 * Static provider that builds the InstagramApi through RetrofitModule.INSTANCE from the caller's
 * OkHttpClient and Moshi and returns it after NullChecks.checkNotNull. The HTTP client and JSON
 * adapter both come from the caller, not from this class.
 */
package app.di2;

import sh.NullChecks;
import com.jaltevio.data.news.remote.InstagramApi;
import com.squareup.moshi.Moshi;
import okhttp3.OkHttpClient;
import sj.ClassKeyProvider;

public final class InstagramApiFactory implements ClassKeyProvider {
    public static InstagramApi provideInstagramApi(final OkHttpClient okHttpClient,
                                                   final Moshi moshi) {
        return NullChecks.checkNotNull(
                RetrofitModule.INSTANCE.createInstagramApi(okHttpClient, moshi)
        );
    }
}
