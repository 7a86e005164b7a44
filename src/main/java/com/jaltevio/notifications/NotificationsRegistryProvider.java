package com.jaltevio.notifications;

import checksupport.NullChecks;
import dispatchers.IoDispatcher;
import flavor.AirshipFlavorConfigurable;
import notificationdata.AirshipRepository;
import providersupport.ClassKeyProvider;

/**
 * Builds the Airship repository through its factory.
 */
public final class NotificationsRegistryProvider implements ClassKeyProvider {
  public static AirshipRepository provideNotificationsRegistry(AirshipAccessorFactory factory,
      IoDispatcher ioDispatcher, AirshipFlavorConfigurable flavorConfig) {
    // A null from the factory throws rather than being returned.
    return NullChecks.checkNotNull(factory.createAirshipAccessor(ioDispatcher, flavorConfig));
  }
}
