/*
 * Static provider that passes its three dependencies unchanged, and in the same order, to
 * RequestModule.INSTANCE.createArticleRequestManager. It returns the result after
 * NullChecks.checkNotNull. It holds no state of its own, so what each call returns depends
 * entirely on the module method.
 */
package app.di2;

import app.config.AppConfigDataSource;
import sh.NullChecks;
import com.jaltevio.data.news.remote.request.ArticleRequest;
import com.jaltevio.data.news.remote.request.ArticleRequestManager;
import kotlinx.coroutines.CoroutineDispatcher;
import sj.ClassKeyProvider;

public final class ArticleRequestManagerFactory implements ClassKeyProvider {
    public static ArticleRequestManager provideArticleRequestManager(final ArticleRequest articleRequest,
                                                                     final CoroutineDispatcher ioDispatcher,
                                                                     final AppConfigDataSource appConfigDataSource) {
        return NullChecks.checkNotNull(
                RequestModule.INSTANCE.createArticleRequestManager(articleRequest, ioDispatcher, appConfigDataSource)
        );
    }
}
