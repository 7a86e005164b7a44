/*
 * Supplies a view model key string, taken from AccountCreatedViewModelName.viewModelName() and
 * passed through NullChecks.checkNotNull.
 */
package com.jaltevio.auth.ui.accountcreated;

import sh.NullChecks;

import keys.ClassKeyProvider;

public final class AccountCreatedViewModelKey implements ClassKeyProvider {
  public static String viewModelKey() {
    return NullChecks.checkNotNull(AccountCreatedViewModelName.viewModelName());
  }
}
