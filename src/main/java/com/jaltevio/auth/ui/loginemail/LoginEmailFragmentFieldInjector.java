/*
 * Copies the given LoginSource into the fragment's loginSource field during injection.
 */
package com.jaltevio.auth.ui.loginemail;

import auth.LoginSource;

public final class LoginEmailFragmentFieldInjector {
  public static void injectFragmentDependency(LoginEmailFragment instance, LoginSource loginSource) {
    instance.loginSource = loginSource;
  }
}
