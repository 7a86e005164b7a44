package com.jaltevio.welverix.ui;

/**
 * Returns the package-qualified name of the WelveRix view model as a fixed string.
 */
public final class WelveRixViewModelClassName {
  public static String getViewModelName() {
    return "com.jaltevio.welverix.ui.WelveRixViewModel";
  }
}
