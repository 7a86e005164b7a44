/*
 * Returns the article detail view model's class name, passed through NullChecks.checkNotNull
 * before it is handed back.
 */
package app.article.injection;

import app.preconditions.NullChecks;

import app.providers.ClassKeyProvider;

public final class ArticleDetailViewModelLocator implements ClassKeyProvider {
    public static String getViewModelName() {
        return NullChecks.checkNotNull(ArticleDetailViewModelNames.articleDetailViewModel());
    }
}
