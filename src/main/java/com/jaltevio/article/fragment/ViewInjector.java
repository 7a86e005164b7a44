package com.jaltevio.article.fragment;

/**
 * Implemented by the generated component to inject the dependencies of ArticleWebViewFragment.
 */
public interface ViewInjector {

    /**
     * HiltFrameLayout.inject calls this once per view instance.
     */
    void inject(ArticleWebViewFragment fragment);
}
