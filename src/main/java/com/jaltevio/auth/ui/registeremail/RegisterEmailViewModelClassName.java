/*
 * Gives the register-email view model's fully qualified class name as a fixed string.
 */
package com.jaltevio.auth.ui.registeremail;

public final class RegisterEmailViewModelClassName {
  public static String viewModelClassName() {
    return "com.jaltevio.auth.ui.registeremail.RegisterEmailViewModel";
  }
}
