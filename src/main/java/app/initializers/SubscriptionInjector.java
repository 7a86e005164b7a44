/*
 * Writes a SubscriptionInitializer's dependencies into its fields: a dispatcher into ioContext and
 * a SubscriptionRepository into subscriptionRepository. Each method sets one field with no checks.
 */
package app.initializers;

import kotlinx.coroutines.CoroutineDispatcher;

import com.solrodor.news.initializer.SubscriptionInitializer;

import subscription.SubscriptionRepository;

public final class SubscriptionInjector {

  public static void injectSubscriptionLogger(SubscriptionInitializer viewModel,
      CoroutineDispatcher logger) {
    viewModel.ioContext = logger;
  }

  public static void injectSubscriptionService(SubscriptionInitializer viewModel,
      SubscriptionRepository service) {

    viewModel.subscriptionRepository = service;
  }
}
