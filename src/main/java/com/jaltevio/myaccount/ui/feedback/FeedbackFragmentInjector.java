/*
 * Hilt's component for this fragment must implement this method, or the cast in onAttach throws
 * ClassCastException.
 */
package com.jaltevio.myaccount.ui.feedback;

/**
 * The generated component is cast to this type in FeedbackFragment.onAttach.
 */
public interface FeedbackFragmentInjector {
  void injectFeedbackFragment(FeedbackFragment fragment);
}
