/*
 * Static helpers that each assign one supplied object to one field of an ArticleDetailFragment,
 * for an injector to call once per dependency. The calls are independent and can run in any order.
 * Each one simply overwrites its field, so a repeated call keeps the last value and a null
 * argument is stored as given.
 */
package app.article.injection;

import app.di.FeatureDiscoveryManager;

import app.content.repository.AppConfig;
import app.content.repository.SyncManager;

import app.domain.check.DomainChecker;
import app.domain.check.Enabled;

import app.article.adapter.ContentCache;

import config.teaser.FlavorConfig;

import subscription.SubscriptionRepository;

import app.taboola.TaboolaController;

import app.melsadex.MelsadexController;

import com.jaltevio.article.ui.detail.ArticleDetailFragment;

@SuppressWarnings("unused")
public final class ArticleDetailInjectors  {

    public static void injectConfig(ArticleDetailFragment articleDetailFragment, AppConfig appConfig) {
        articleDetailFragment.configRepository = appConfig;
    }

    /**
     * The field set here is contentCacheFactory, which receives the ContentCache.CacheFactory
     * passed in.
     */
    public static void injectNavigator(ArticleDetailFragment articleDetailFragment, ContentCache.CacheFactory cacheFactory) {
        articleDetailFragment.contentCacheFactory = cacheFactory;
    }

    /**
     * Stores the DomainChecker in the fragment's domainChecker field.
     */
    public static void injectSettings(ArticleDetailFragment articleDetailFragment, DomainChecker domainChecker) {
        articleDetailFragment.domainChecker = domainChecker;
    }

    public static void injectDispatcher(ArticleDetailFragment articleDetailFragment, FeatureDiscoveryManager featureDiscoveryManager) {
        articleDetailFragment.featureDiscoveryManager = featureDiscoveryManager;
    }

    /**
     * The FlavorConfig is stored in the adRepository field, so that field's declared type must
     * accept a FlavorConfig.
     */
    public static void injectImageLoader(ArticleDetailFragment articleDetailFragment, FlavorConfig flavorConfig) {
        articleDetailFragment.adRepository = flavorConfig;
    }

    /**
     * The Enabled value is stored in networkChecker.
     */
    public static void injectAdsHelper(ArticleDetailFragment articleDetailFragment, Enabled enabled) {
        articleDetailFragment.networkChecker = enabled;
    }

    /**
     * The SyncManager is stored in the paywallRepository field.
     */
    public static void injectPresenter(ArticleDetailFragment articleDetailFragment, SyncManager syncManager) {
        articleDetailFragment.paywallRepository = syncManager;
    }

    public static void injectRepository(ArticleDetailFragment articleDetailFragment, SubscriptionRepository subscriptionRepository) {
        articleDetailFragment.subscriptionRepository = subscriptionRepository;
    }

    public static void injectTracker(ArticleDetailFragment articleDetailFragment, TaboolaController taboolaController) {
        articleDetailFragment.taboolaController = taboolaController;
    }

    public static void injectViewModelFactory(ArticleDetailFragment articleDetailFragment, MelsadexController melsadexController) {
        articleDetailFragment.melsadexController = melsadexController;
    }

}
