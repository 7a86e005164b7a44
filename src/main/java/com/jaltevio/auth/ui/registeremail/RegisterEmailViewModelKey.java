/*
 * Returns the register-email view model's class name, checked non-null, as its key.
 */
package com.jaltevio.auth.ui.registeremail;

import sh.NullChecks;

import keyproviders.ClassKeyProvider;

public final class RegisterEmailViewModelKey implements ClassKeyProvider {
  public static String viewModelKey() {
    return NullChecks.checkNotNull(RegisterEmailViewModelClassName.viewModelClassName());
  }
}
