package app.initializers;

import cn.j0_2;

import com.solrodor.news.initializer.SubscriptionInitializer;

import subscription.SubscriptionRepository;

/**
 * Field setters for the subscription initializer.
 */
public final class SubscriptionInjector {

  public static void injectSubscriptionLogger(SubscriptionInitializer viewModel,
      j0_2 logger) {
    // The parameter named logger fills ioContext.
    viewModel.ioContext = logger;
  }

  public static void injectSubscriptionService(SubscriptionInitializer viewModel,
      SubscriptionRepository service) {

    viewModel.subscriptionRepository = service;
  }
}
