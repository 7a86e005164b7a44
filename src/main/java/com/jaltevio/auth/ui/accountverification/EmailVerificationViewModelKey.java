package com.jaltevio.auth.ui.accountverification;

import sh.NullChecks;

import keys.ClassKeyProvider;

public final class EmailVerificationViewModelKey implements ClassKeyProvider {
  public static String viewModelKey() {
    // Fails fast if the name ever comes back null instead of handing a null key to the factory.
    return NullChecks.checkNotNull(EmailVerificationViewModelName.viewModelName());
  }
}
