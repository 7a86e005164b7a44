/*
 * Injection entry point for UpdatePasswordFragment, implemented by the fragment component.
 */
package com.jaltevio.auth.ui.updatepassword;

public interface UpdatePasswordFragmentInjector {
  void injectUpdatePasswordFragment(UpdatePasswordFragment fragment);
}
