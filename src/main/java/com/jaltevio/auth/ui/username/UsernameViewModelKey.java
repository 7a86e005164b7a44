/*
 * Supplies the username view model's class name, checked non-null, as its key.
 */
package com.jaltevio.auth.ui.username;

import sh.NullChecks;

import keyproviders.ClassKeyProvider;

public final class UsernameViewModelKey implements ClassKeyProvider {
  public static String viewModelKey() {
    return NullChecks.checkNotNull(UsernameViewModelClassName.viewModelClassName());
  }
}
