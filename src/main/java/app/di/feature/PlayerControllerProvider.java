/*
 * Builds a PlayerEngine from a navigator, deep-link events, a domain checker and a subscription
 * repository through ExecutorAction.INSTANCE.providePlayerEngine, with arguments passed in order
 * and the result returned after b_2.c.
 */
package app.di.feature;

import analytics2.DeepLinkEvents;
import app.domain.check.DomainChecker;
import da.SubscriptionRepository;
import sh.b_2;
import sj.a_2;
import wb.AppNavigator;
import y9.PlayerEngine;

public final class PlayerControllerProvider implements a_2 {
  public static PlayerEngine provide(
    AppNavigator navigator, DeepLinkEvents deepLinkEvents, DomainChecker domainChecker,
      SubscriptionRepository subscriptionRepository) {
    return b_2.c(ExecutorAction.INSTANCE.providePlayerEngine(navigator, deepLinkEvents, domainChecker,
      subscriptionRepository));
  }
}
