/*
 * Supplies the login-email view model's class name, after a non-null check, as its key.
 */
package com.jaltevio.auth.ui.loginemail;

import sh.NullChecks;

import keyproviders.ClassKeyProvider;

public final class LoginEmailViewModelKey implements ClassKeyProvider {
  public static String viewModelKey() {
    return NullChecks.checkNotNull(LoginEmailViewModelClassName.viewModelClassName());
  }
}
