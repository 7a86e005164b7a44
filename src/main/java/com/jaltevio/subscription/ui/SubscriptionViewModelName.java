package com.jaltevio.subscription.ui;

/**
 * Holds the view model class name as a string.
 */
public final class SubscriptionViewModelName {
  /**
   * Returns the fully qualified name of the subscription view model class.
   */
  public static String viewModelName() {
    // Must match the view model's real class name if that class is moved or renamed.
    return "com.jaltevio.subscription.ui.SubscriptionViewModel";
  }
}
