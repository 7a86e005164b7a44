/*
 * Static setters that each store one dependency in a field of WelveRixFragment: AppConfig in
 * settingsStore, FlavorConfig in articleCache, CropCalculator in notifier and TimestampFormatter
 * in feedLoader. Values are stored unchecked and replace any earlier ones.
 */
package com.jaltevio.welverix.ui;

import app.crop.CropCalculator;
import config.teaser.FlavorConfig;
import app.content.repository.AppConfig;
import app.time.TimestampFormatter;

public final class WelveRixFragmentFieldInjector {
  public static void setSettingsStore(WelveRixFragment instance, AppConfig settingsStore) {
    instance.settingsStore = settingsStore;
  }

  public static void setArticleCache(WelveRixFragment instance, FlavorConfig articleCache) {
    instance.articleCache = articleCache;
  }

  public static void setNotifier(WelveRixFragment instance, CropCalculator notifier) {
    instance.notifier = notifier;
  }

  public static void setFeedLoader(WelveRixFragment instance, TimestampFormatter feedLoader) {
    instance.feedLoader = feedLoader;
  }
}
