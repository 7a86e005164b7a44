/*
 * Declares the single injection entry point that BaseFragment calls on the fragment's first
 * attach.
 */
package com.jaltevio.mynews.ui.latestnews;

/**
 * Implemented by the app component; LatestNewsFragment's base casts to it to inject the fragment.
 */
public interface LatestNewsFragmentInjector {
  void injectLatestNewsFragment(LatestNewsFragment latestNewsFragment);
}
