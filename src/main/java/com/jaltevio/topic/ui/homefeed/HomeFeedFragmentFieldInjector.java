/*
 * Static setters that assign one collaborator each straight into a HomeFeedFragment field, so the
 * fields must be reachable from this package. Nothing is checked: a null argument is stored as
 * null and a repeated call replaces the earlier value.
 */
package com.jaltevio.topic.ui.homefeed;

import app.content.repository.AppConfig;
import app.crop.CropCalculator;
import app.domain.check.Enabled;
import app.time.TimestampFormatter;
import auth.LoginRepository;
import config.teaser.FlavorConfig;
import subscription.SubscriptionRepository;

public final class HomeFeedFragmentFieldInjector {
  public static void injectConfigRepository(HomeFeedFragment instance, AppConfig configRepository) {
    // Plain assignment; the fragment sees the value from this point on.
    instance.configRepository = configRepository;
  }

  public static void injectFlavorConfig(HomeFeedFragment instance, FlavorConfig flavorConfig) {
    instance.flavorConfig = flavorConfig;
  }

  public static void injectHomeFeedViewModelFactory(HomeFeedFragment instance, HomeFeedViewModelFactory homeFeedViewModelFactory) {
    // Stores the factory the fragment can build its view model with.
    instance.homeFeedViewModelFactory = homeFeedViewModelFactory;
  }

  public static void injectImageRatioResolver(HomeFeedFragment instance, CropCalculator imageRatioResolver) {
    // Stores the CropCalculator in the field named imageRatioResolver.
    instance.imageRatioResolver = imageRatioResolver;
  }

  public static void injectAppSettings(HomeFeedFragment instance, LoginRepository appSettings) {
    // Stores the LoginRepository in the field named appSettings.
    instance.appSettings = appSettings;
  }

  public static void injectNetworkChecker(HomeFeedFragment instance, Enabled networkChecker) {
    // Stores the Enabled instance in the field named networkChecker.
    instance.networkChecker = networkChecker;
  }

  public static void injectSubscriptionRepository(HomeFeedFragment instance, SubscriptionRepository subscriptionRepository) {
    instance.subscriptionRepository = subscriptionRepository;
  }

  public static void injectTimeFormatter(HomeFeedFragment instance, TimestampFormatter timeFormatter) {
    // Stores the TimestampFormatter in the field named timeFormatter.
    instance.timeFormatter = timeFormatter;
  }
}
