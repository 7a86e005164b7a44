/*
 * Static provider that builds the NewsApi through NewsApiModule.INSTANCE from the caller's
 * OkHttpClient and AppInfo. It returns the result after NullChecks.checkNotNull and keeps no state
 * of its own.
 */
package app.di2;

import app.config2.AppInfo;
import sh.NullChecks;
import com.jaltevio.data.news.remote.NewsApi;
import okhttp3.OkHttpClient;
import sj.ClassKeyProvider;

public final class NewsApiFactory implements ClassKeyProvider {
    public static NewsApi provideNewsApi(final OkHttpClient okHttpClient,
                                         final AppInfo apiConfig) {
        return NullChecks.checkNotNull(
                NewsApiModule.INSTANCE.provideNewsApi(okHttpClient, apiConfig)
        );
    }
}
