package com.jaltevio.welverix.ui;

/**
 * Entry point that the fragment base casts its component to in order to inject WelveRixFragment.
 */
public interface WelveRixFragmentInjector {
  void injectWelveRixFragment(WelveRixFragment welveRixFragment);
}
