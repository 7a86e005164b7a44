/*
 * Static setters that assign one collaborator each directly into a TopicFragment field, which must
 * therefore be reachable from this package. No argument is checked: null is stored as given and
 * calling again overwrites the field.
 */
package com.jaltevio.topic.ui.page;

import app.content.repository.AppConfig;
import app.crop.CropCalculator;
import app.domain.check.Enabled;
import app.time.TimestampFormatter;
import config.teaser.FlavorConfig;
import subscription.SubscriptionRepository;

public final class TopicFragmentFieldInjector {
  public static void injectConfigRepository(TopicFragment instance, AppConfig configRepository) {
    // Plain assignment, visible to the fragment from this point on.
    instance.configRepository = configRepository;
  }

  public static void injectFlavorConfig(TopicFragment instance, FlavorConfig flavorConfig) {
    instance.flavorConfig = flavorConfig;
  }

  public static void injectImageRatioResolver(TopicFragment instance, CropCalculator imageRatioResolver) {
    // Stores the CropCalculator in the field named imageRatioResolver.
    instance.imageRatioResolver = imageRatioResolver;
  }

  public static void injectNetworkChecker(TopicFragment instance, Enabled networkChecker) {
    // Stores the Enabled instance in the field named networkChecker.
    instance.networkChecker = networkChecker;
  }

  public static void injectSubscriptionRepository(TopicFragment instance, SubscriptionRepository subscriptionRepository) {
    instance.subscriptionRepository = subscriptionRepository;
  }

  public static void injectTimeFormatter(TopicFragment instance, TimestampFormatter timeFormatter) {
    instance.timeFormatter = timeFormatter;
  }

  public static void injectTopicViewModelFactory(TopicFragment instance, TopicPageFactory topicViewModelFactory) {
    // Stores the TopicPageFactory in the field named topicViewModelFactory.
    instance.topicViewModelFactory = topicViewModelFactory;
  }
}
