/*
 * Stores an AirshipRepository in an UrbanAirshipInitializer's airshipRepository field, replacing
 * any earlier value without checks.
 */
package app.initializers;

import app.settings.AirshipRepository;

import com.solrodor.news.initializer.UrbanAirshipInitializer;

public final class UrbanAirshipInjector {

  public static void injectUrbanAirshipService(UrbanAirshipInitializer intializer, AirshipRepository airshipService) {
    intializer.airshipRepository = airshipService;
  }
}
