package com.jaltevio.welverix.ui;

import checksupport.NullChecks;
import providersupport.ClassKeyProvider;

/**
 * Exposes the key, failing fast if the name is null.
 */
public final class WelveRixViewModelKeyProvider implements ClassKeyProvider {
  public static String getViewModelKey() {
    return NullChecks.checkNotNull(WelveRixViewModelClassName.getViewModelName());
  }
}
