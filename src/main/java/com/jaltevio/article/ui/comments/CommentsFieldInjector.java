/*
 * Static setters that copy dependencies into package-visible fields of a VfCommentsFragment, one
 * field per method. None checks its arguments or reads another field, so they may run in any
 * order, and a repeat call simply overwrites the value.
 */
package com.jaltevio.article.ui.comments;

import analytics2.ArticleEvents;
import auth.LoginRepository;
import app.domain.check.Enabled;
import config.teaser.FlavorConfig;
import link.navigation.AppNavigator;

public final
class CommentsFieldInjector
{
    public static
    void injectFlavorConfig(VfCommentsFragment commentsFragment , FlavorConfig flavorConfigUseCase) {
        commentsFragment.flavorConfig = flavorConfigUseCase;
    }
    
    public static
    void injectLinkDispatcherNavigatable(VfCommentsFragment commentsFragment , AppNavigator appNavigatorUseCase) {
        // The AppNavigator lands in the field named linkDispatcherNavigatable.
        commentsFragment.linkDispatcherNavigatable = appNavigatorUseCase;
    }
    
    public static
    void injectLoginRepository(VfCommentsFragment commentsFragment , LoginRepository loginRepository) {
        commentsFragment.loginRepository = loginRepository;
    }
    
    public static
    void injectNetworkChecker(VfCommentsFragment commentsFragment , Enabled isNetworkAvailableRepository) {
        // The Enabled argument is stored as networkChecker.
        commentsFragment.networkChecker = isNetworkAvailableRepository;
    }
    
    public static
    void injectArticleAnalyticsRepository(VfCommentsFragment commentsFragment , ArticleEvents articleAnalyticsRepository) {
        commentsFragment.articleAnalyticsRepository = articleAnalyticsRepository;
    }
    
}
