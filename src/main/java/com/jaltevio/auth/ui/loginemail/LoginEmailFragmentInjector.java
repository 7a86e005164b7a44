/*
 * The fragment component implements this, and the fragment base casts to it to inject.
 */
package com.jaltevio.auth.ui.loginemail;

public interface LoginEmailFragmentInjector {
  void injectLoginEmailFragment(LoginEmailFragment fragment);
}
