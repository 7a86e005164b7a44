package app.di2;

import app.config.AppConfigDataSource;
import checks.NullChecks;
import com.jaltevio.data.news.remote.request.ArticleRequest;
import com.jaltevio.data.news.remote.request.ArticleRequestManager;
import concurrency.IoDispatcher;
import providers.ClassKeyProvider;

public final class ArticleRequestManagerFactory implements ClassKeyProvider {
    /**
     * Stateless static provider: arguments go to RequestModule.createArticleRequestManager in the
     * same order, and the result passes through NullChecks.checkNotNull before being returned.
     */
    public static ArticleRequestManager provideArticleRequestManager(final ArticleRequest articleRequest,
                                                                     final IoDispatcher ioDispatcher,
                                                                     final AppConfigDataSource appConfigDataSource) {
        return NullChecks.checkNotNull(
                RequestModule.INSTANCE.createArticleRequestManager(articleRequest, ioDispatcher, appConfigDataSource)
        );
    }
}
