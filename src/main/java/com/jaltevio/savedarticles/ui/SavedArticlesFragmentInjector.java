/*
 * The one method takes the saved-articles fragment and returns nothing; its effect shows only in
 * the fragment.
 */
package com.jaltevio.savedarticles.ui;

/**
 * Implemented by the app component; SavedArticlesFragment's base casts to it to inject the fragment.
 */
public interface SavedArticlesFragmentInjector {
  void injectSavedArticlesFragment(SavedArticlesFragment savedArticlesFragment);
}
