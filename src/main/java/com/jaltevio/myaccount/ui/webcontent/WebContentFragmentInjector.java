/*
 * Declares the one injection entry point for the web content fragment.
 */
package com.jaltevio.myaccount.ui.webcontent;

/**
 * The generated component is cast to this type in WebContentFragment.onAttach.
 */
public interface WebContentFragmentInjector {
  void injectWebContentFragment(WebContentFragment fragment);
}
