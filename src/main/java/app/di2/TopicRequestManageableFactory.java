/*
 * Static provider that assembles the TopicRequestManageable by forwarding its six dependencies, in
 * the same order, to RequestModule.INSTANCE.createTopicRequestManager. It returns the result after
 * NullChecks.checkNotNull. Besides the request and dispatcher inputs it takes a LatestNewsRequest,
 * a PeriodicWorkEnqueuer and an AppInfo, so all three must be resolvable wherever this provider is
 * used.
 */
package app.di2;

import app.config.AppConfigDataSource;
import app.config2.AppInfo;
import app.work.PeriodicWorkEnqueuer;
import sh.NullChecks;
import com.jaltevio.data.news.remote.request.LatestNewsRequest;
import com.jaltevio.data.news.remote.request.TopicRequest;
import com.jaltevio.data.news.remote.request.TopicRequestManageable;
import kotlinx.coroutines.CoroutineDispatcher;
import sj.ClassKeyProvider;

public final class TopicRequestManageableFactory implements ClassKeyProvider {
    public static TopicRequestManageable provideTopicRequestManager(final TopicRequest topicRequest,
                                                                    final LatestNewsRequest latestNewsRequest,
                                                                    final PeriodicWorkEnqueuer periodicWorkEnqueuer,
                                                                    final AppConfigDataSource appConfigDataSource,
                                                                    final AppInfo apiConfig,
                                                                    final CoroutineDispatcher ioDispatcher) {
        return NullChecks.checkNotNull(
                RequestModule.INSTANCE.createTopicRequestManager(topicRequest, latestNewsRequest, periodicWorkEnqueuer, appConfigDataSource, apiConfig, ioDispatcher)
        );
    }
}
