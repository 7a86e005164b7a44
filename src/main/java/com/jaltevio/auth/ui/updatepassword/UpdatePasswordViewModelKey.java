/*
 * Returns the update-password view model's class name, after a non-null check, as its key.
 */
package com.jaltevio.auth.ui.updatepassword;

import sh.NullChecks;

import keyproviders.ClassKeyProvider;

public final class UpdatePasswordViewModelKey implements ClassKeyProvider {
  public static String viewModelKey() {
    return NullChecks.checkNotNull(UpdatePasswordViewModelClassName.viewModelClassName());
  }
}
