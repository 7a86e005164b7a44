/*
 * Static setters that each write one dependency straight into a field of UAirshipDeepLinkActivity,
 * so those fields must be visible from this package. No checks are made: a null argument is stored
 * as given, and each call overwrites the value stored before.
 */
package com.jaltevio.notifications;

import analytics2.ArticleEvents;
import app.flavor.AirshipFlavorConfigurable;
import app.settings.AirshipRepository;
import link.navigation.AppNavigator;
import app.content.repository.AppConfig;

public final class UAirshipDeepLinkActivityFieldInjector {
  public static void setDeepLinkHandler(UAirshipDeepLinkActivity instance,
      AirshipFlavorConfigurable deepLinkHandler) {
    instance.airshipFlavorConfigurable = deepLinkHandler;
  }

  public static void setRegistry(UAirshipDeepLinkActivity instance,
      AirshipRepository registry) {
    instance.airshipRepository = registry;
  }

  public static void setChannel(UAirshipDeepLinkActivity instance,
      ArticleEvents channel) {
    instance.articleAnalyticsRepository = channel;
  }

  public static void setSettings(UAirshipDeepLinkActivity instance,
      AppConfig settings) {
    instance.configRepository = settings;
  }

  public static void setAnalytics(UAirshipDeepLinkActivity instance, AppNavigator analytics) {
    instance.linkDispatcherNavigatable = analytics;
  }
}
