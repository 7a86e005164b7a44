/*
 * Static setters that each write one dependency into a package-visible field of an
 * ArticleWrapperFragment. None validates its input or reads other fields, so call order is free
 * and repeats overwrite.
 */
package com.jaltevio.article.ui.wrapper;

import auth.InstallationStore;
import app.domain.check.Enabled;
import config.teaser.FlavorConfig;
import kotlinx.coroutines.CoroutineDispatcher;
import link.navigation.AppNavigator;

public final
class ArticleWrapperFieldInjector
{
    public static
    void injectNetworkChecker(ArticleWrapperFragment wrapperFragment , Enabled isNetworkAvailableRepository) {
        // networkChecker takes an Enabled.
        wrapperFragment.networkChecker = isNetworkAvailableRepository;
    }
    
    public static
    void injectAnalyticsTracker(ArticleWrapperFragment wrapperFragment , FlavorConfig analyticsRepository) {
        // The analyticsTracker field receives a FlavorConfig.
        wrapperFragment.analyticsTracker = analyticsRepository;
    }
    
    public static
    void injectRemoteConfig(ArticleWrapperFragment wrapperFragment , CoroutineDispatcher commandRepository) {
        // remoteConfig receives a CoroutineDispatcher.
        wrapperFragment.remoteConfig = commandRepository;
    }
    
    public static
    void injectLinkDispatcherNavigatable(ArticleWrapperFragment wrapperFragment , AppNavigator appNavigatorUseCase) {
        wrapperFragment.linkDispatcherNavigatable = appNavigatorUseCase;
    }
    
    public static
    void injectNavigator(ArticleWrapperFragment wrapperFragment , InstallationStore installationStore) {
        // navigator receives an InstallationStore.
        wrapperFragment.navigator = installationStore;
    }
    
}
