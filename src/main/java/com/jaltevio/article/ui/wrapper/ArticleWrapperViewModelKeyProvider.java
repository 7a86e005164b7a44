/*
 * Supplies the view model key by passing ArticleWrapperViewModelNameProvider's class name through
 * NullChecks.checkNotNull and returning it.
 */
package com.jaltevio.article.ui.wrapper;

import sh.NullChecks;
import sj.ClassKeyProvider;

public final
class ArticleWrapperViewModelKeyProvider implements ClassKeyProvider
{
    public static
    String getViewModelKey() {
        return NullChecks.checkNotNull (ArticleWrapperViewModelNameProvider.getViewModelClassName ());
    }
    
}
