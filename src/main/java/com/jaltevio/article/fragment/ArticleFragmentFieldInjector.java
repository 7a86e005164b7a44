/*
 * Static setters that write a DomainChecker and an Enabled directly into an
 * ArticleWebViewFragment's domainChecker and networkChecker fields, one field per call.
 */
package com.jaltevio.article.fragment;

import app.domain.check.DomainChecker;
import app.domain.check.Enabled;

public final class ArticleFragmentFieldInjector {
    public static void setDataSource(ArticleWebViewFragment instance, DomainChecker domainChecker) {
        instance.domainChecker = domainChecker;
    }

    public static void setNavigator(ArticleWebViewFragment instance, Enabled enabled) {
        instance.networkChecker = enabled;
    }
}
