package com.jaltevio.auth.ui.accountverification;

public final class EmailVerificationViewModelName {
  public static String viewModelName() {
    // Must match the view model's fully qualified class name, since it is used as the key.
    return "com.jaltevio.auth.ui.accountverification.EmailVerificationViewModel";
  }
}
