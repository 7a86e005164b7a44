/*
 * Builds the two article wrapper objects from dispatchers, a network check, repositories and
 * analytics. Each provider passes its arguments positionally, so the argument order must match the
 * constructor it calls. Neither provider caches its result, so each call returns a new object.
 */
package app.di5

import app.content.repository.ArticleRepository
import app.content.repository.TopicRepository
import app.domain.check.Enabled
import config.teaser.FlavorConfig
import analytics2.ArticleEvents
import kotlinx.coroutines.CoroutineDispatcher
import com.jaltevio.article.ui.wrapper.ArticleWrapper
import com.jaltevio.article.ui.wrapper.ArticleWrapperDeepLinkDelegate
import com.jaltevio.article.ui.wrapper.ArticleWrapperDelegate
import com.jaltevio.article.ui.wrapper.ArticleWrapperDelegate2

object ArticleWrapperModule {

    /**
     * Returns the deep-link implementation behind the ArticleWrapperDelegate interface. This
     * provider needs the article repository but no topic repository or flavor configuration.
     */
    fun provideArticleWrapperDelegate(
        mainContext: CoroutineDispatcher,
        ioContext: CoroutineDispatcher,
        networkChecker: Enabled,
        articleRepository: ArticleRepository,
        articleAnalyticsRepository: ArticleEvents
    ): ArticleWrapperDelegate {
        return ArticleWrapperDeepLinkDelegate(
            mainContext,
            ioContext,
            networkChecker,
            articleRepository,
            articleAnalyticsRepository,
        )
    }

    /**
     * Returns ArticleWrapperDelegate2 typed as ArticleWrapper. It takes the topic repository and
     * the flavor configuration in place of the article repository used by the deep-link delegate.
     */
    fun provideArticleWrapper(
        mainContext: CoroutineDispatcher,
        ioContext: CoroutineDispatcher,
        networkChecker: Enabled,
        topicRepository: TopicRepository,
        flavorConfig: FlavorConfig,
        articleAnalyticsRepository: ArticleEvents,
    ): ArticleWrapper {
        return ArticleWrapperDelegate2(
            mainContext,
            ioContext,
            networkChecker,
            topicRepository,
            flavorConfig,
            articleAnalyticsRepository,
        )
    }
}
