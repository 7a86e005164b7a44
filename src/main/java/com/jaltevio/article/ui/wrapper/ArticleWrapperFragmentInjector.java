/*
 * Contract that HiltArticleWrapperFragment casts its component to in order to inject an
 * ArticleWrapperFragment.
 */
package com.jaltevio.article.ui.wrapper;

public
interface ArticleWrapperFragmentInjector
{
    void injectFragment(ArticleWrapperFragment articleWrapperFragment);
}
