/*
 * Sets a RemoteConfigInitializer's fields from outside: the dispatcher goes to ioContext and the
 * RemoteConfig to remoteConfig. Each method writes one field, so the two can run in either order.
 */
package app.initializers;

import remoteconfig.RemoteConfig;

import kotlinx.coroutines.CoroutineDispatcher;

import com.solrodor.news.initializer.RemoteConfigInitializer;

public final class RemoteConfigInjector {

  public static void injectRemoteConfigLogger(RemoteConfigInitializer viewModel,
      CoroutineDispatcher logger) {
    viewModel.ioContext = logger;
  }

  public static void injectRemoteConfigService(RemoteConfigInitializer viewModel,
      RemoteConfig service) {
    viewModel.remoteConfig = service;
  }
}
