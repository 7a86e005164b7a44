/*
 * Supplies the subscription view model's class name as a key, passing SubscriptionViewModelName's
 * value through NullChecks.checkNotNull.
 */
package com.jaltevio.subscription.ui;

import sh.NullChecks;

import sj.ClassKeyProvider;

public final class SubscriptionViewModelKey implements ClassKeyProvider {
  public static String viewModelKey() {
    return NullChecks.checkNotNull(SubscriptionViewModelName.viewModelName());
  }
}
