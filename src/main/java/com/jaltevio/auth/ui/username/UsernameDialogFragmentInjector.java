/*
 * Injection entry point for UsernameDialogFragment, implemented by the fragment component.
 */
package com.jaltevio.auth.ui.username;

public interface UsernameDialogFragmentInjector {
  void injectUsernameDialogFragment(UsernameDialogFragment fragment);
}
