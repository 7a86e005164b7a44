package app.di5;

import analytics2.ArticleEvents;
import app.content.repository.ArticleRepository;
import app.domain.check.Enabled;
import kotlinx.coroutines.CoroutineDispatcher;
import com.jaltevio.article.ui.wrapper.ArticleWrapperDelegate;
import sh.b_2;
import sj.a_2;

public final class ArticleWrapperModule2 implements a_2 {
    /**
     * Both dispatchers share the type CoroutineDispatcher, so swapping the first two arguments still compiles;
     * keep dispatcher before ioDispatcher.
     */
    public static ArticleWrapperDelegate provideArticleWrapper(CoroutineDispatcher dispatcher, CoroutineDispatcher ioDispatcher, Enabled oversCommentsEnabled, ArticleRepository articleRepository, ArticleEvents articleEvents) {
        return b_2.c(ArticleWrapperModule.INSTANCE.provideArticleWrapperDelegate(dispatcher, ioDispatcher, oversCommentsEnabled, articleRepository, articleEvents));
    }
}
