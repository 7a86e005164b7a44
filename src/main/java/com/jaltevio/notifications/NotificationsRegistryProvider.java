/*
 * Supplies an AirshipRepository by passing the IO dispatcher and the flavor config to
 * AirshipAccessorFactory. The result is returned after NullChecks.checkNotNull, and no state is
 * kept.
 */
package com.jaltevio.notifications;

import app.flavor.AirshipFlavorConfigurable;
import app.settings.AirshipRepository;
import kotlinx.coroutines.CoroutineDispatcher;
import sh.NullChecks;
import sj.ClassKeyProvider;

public final class NotificationsRegistryProvider implements ClassKeyProvider {
  public static AirshipRepository provideNotificationsRegistry(AirshipAccessorFactory factory,
      CoroutineDispatcher ioDispatcher, AirshipFlavorConfigurable flavorConfig) {
    return NullChecks.checkNotNull(factory.createAirshipAccessor(ioDispatcher, flavorConfig));
  }
}
