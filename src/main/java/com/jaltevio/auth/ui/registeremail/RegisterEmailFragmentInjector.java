/*
 * Injection entry point for RegisterEmailFragment, implemented by the fragment component.
 */
package com.jaltevio.auth.ui.registeremail;

public interface RegisterEmailFragmentInjector {
  void injectRegisterEmailFragment(RegisterEmailFragment fragment);
}
