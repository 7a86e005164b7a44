/*
 * Contract HiltHomeFeedFragment casts its generated component to, to inject fields.
 */
package com.jaltevio.topic.ui.homefeed;

public interface HomeFeedFragmentInjector {
  void inject(HomeFeedFragment homeFeedFragment);
}
