package app.di5;

import analytics2.ArticleEvents;
import app.content.repository.TopicRepository;
import app.domain.check.Enabled;
import kotlinx.coroutines.CoroutineDispatcher;
import com.jaltevio.article.ui.wrapper.ArticleWrapper;
import config.teaser.FlavorConfig;
import sh.b_2;
import sj.a_2;

public final class ArticleWrapperFactoryModule implements a_2 {
    /**
     * As with the delegate provider, the two CoroutineDispatcher dispatchers are positional and the compiler
     * cannot catch a swap.
     */
    public static ArticleWrapper provideArticleWrapperFactory(CoroutineDispatcher dispatcher, CoroutineDispatcher ioDispatcher, Enabled oversCommentsEnabled, TopicRepository topicRepository, FlavorConfig config, ArticleEvents articleEvents) {
        return b_2.c(ArticleWrapperModule.INSTANCE.provideArticleWrapper(dispatcher, ioDispatcher, oversCommentsEnabled, topicRepository, config, articleEvents));
    }
}
