/*
 * Static setters that write one collaborator each straight into a SubscriptionDialogFragment
 * field; direct assignment needs those fields reachable from this package.
 */
package com.jaltevio.subscription.ui;

import analytics2.FeatureEvents;

import app.content.repository.AppConfig;

public final class SubscriptionDialogFragmentFieldInjector {
  public static void injectAnalyticsRepository(SubscriptionDialogFragment instance, FeatureEvents analyticsRepository) {
    // No check is made: null is stored as given and a repeated call overwrites the field.
    instance.analyticsRepository = analyticsRepository;
  }

  public static void injectConfigRepository(SubscriptionDialogFragment instance, AppConfig configRepository) {
    instance.configRepository = configRepository;
  }
}
