package com.jaltevio.welverix.ui;

import sh.NullChecks;
import sj.ClassKeyProvider;

/**
 * Exposes the WelveRix view model's name as a key, after passing it through
 * NullChecks.checkNotNull.
 */
public final class WelveRixViewModelKeyProvider implements ClassKeyProvider {
  public static String getViewModelKey() {
    return NullChecks.checkNotNull(WelveRixViewModelClassName.getViewModelName());
  }
}
