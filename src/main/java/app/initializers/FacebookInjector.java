/*
 * Stores a FlavorConfig in a FacebookInitializer's flavorConfig field, assigned as given with null
 * included.
 */
package app.initializers;

import config.teaser.FlavorConfig;

import com.solrodor.news.initializer.FacebookInitializer;

public final class FacebookInjector {

  public static void injectFacebookService(FacebookInitializer initializer, FlavorConfig facebookService) {
    initializer.flavorConfig = facebookService;
  }
}
