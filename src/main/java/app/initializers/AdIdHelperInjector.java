/*
 * Assigns an AdIdHelperInitializer's dependencies straight to its fields, one static method per
 * field, with no checks, so values are stored as given.
 */
package app.initializers;

import ads2.AdConfigSource;

import kotlinx.coroutines.CoroutineDispatcher;

import com.solrodor.news.initializer.AdIdHelperInitializer;

public final class AdIdHelperInjector {

  public static void injectAdIdService(AdIdHelperInitializer viewModel,
      AdConfigSource service) {
    viewModel.advertisingIdHelper = service;
  }

  public static void injectAdIdConfig(AdIdHelperInitializer viewModel,
      CoroutineDispatcher config) {
    // The CoroutineDispatcher value is stored in the ioContext field.
    viewModel.ioContext = config;
  }
}
