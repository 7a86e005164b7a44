/*
 * Returns a fixed, fully qualified class name for the wrapper view model in this package.
 */
package com.jaltevio.article.ui.wrapper;

public final
class ArticleWrapperViewModelNameProvider
{
    public static
    String getViewModelClassName() {
        return "com.jaltevio.article.ui.wrapper.ArticleWrapperViewModel";
    }
}
