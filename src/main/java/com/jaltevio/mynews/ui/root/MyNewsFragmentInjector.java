/*
 * Entry point that the fragment base casts its component to in order to inject MyNewsFragment.
 */
package com.jaltevio.mynews.ui.root;

public interface MyNewsFragmentInjector {
  void injectMyNewsFragment(MyNewsFragment myNewsFragment);
}
