/*
 * Declares one hook that fills an article detail fragment's dependencies.
 */
package app.article.injection;

import com.jaltevio.article.ui.detail.ArticleDetailFragment;

public interface ArticleDetailInjector {

    void inject(ArticleDetailFragment owner);
}
