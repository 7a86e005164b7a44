/*
 * Contract HiltTopicPageFragment casts its generated component to, to inject fields.
 */
package com.jaltevio.topic.ui.page;

public interface TopicFragmentInjector {
  void inject(TopicFragment topicFragment);
}
