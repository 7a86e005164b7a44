/*
 * Constructs the topic and article request managers from their request objects, app configuration
 * and an IO dispatcher. Each manager is returned behind its interface type, so callers depend only
 * on that abstraction.
 */
package app.di2

import app.config.AppConfigDataSource
import app.config2.AppInfo
import app.work.PeriodicWorkEnqueuer
import kotlinx.coroutines.CoroutineDispatcher
import com.jaltevio.data.news.remote.request.ArticleRequest
import com.jaltevio.data.news.remote.request.ArticleRequestManager
import com.jaltevio.data.news.remote.request.LatestNewsRequest
import com.jaltevio.data.news.remote.request.TopicRequest
import com.jaltevio.data.news.remote.request.TopicRequestManageable
import com.jaltevio.data.news.remote.request.TopicRequestManager

object RequestModule {

    /**
     * The argument order differs from this function's parameters: tmJobManager is passed after
     * appConfigDataSource.
     */
    fun createTopicRequestManager(
        topicRequest: TopicRequest,
        latestNewsRequest: LatestNewsRequest,
        tmJobManager: PeriodicWorkEnqueuer,
        appConfigDataSource: AppConfigDataSource,
        appInfo: AppInfo,
        ioContext: CoroutineDispatcher
    ): TopicRequestManageable = TopicRequestManager(
        topicRequest,
        latestNewsRequest,
        appConfigDataSource,
        tmJobManager,
        appInfo,
        ioContext
    )

    /**
     * ArticleRequestManager.Impl takes the dispatcher before the config source.
     */
    fun createArticleRequestManager(
        articleRequest: ArticleRequest,
        ioContext: CoroutineDispatcher,
        appConfigDataSource: AppConfigDataSource
    ): ArticleRequestManager = ArticleRequestManager.Impl(articleRequest, ioContext, appConfigDataSource)

}
