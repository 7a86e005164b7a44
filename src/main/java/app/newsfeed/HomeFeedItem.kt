/*
 * Pairs a Topic with an integer presentingCount as one home feed entry.
 */
package app.newsfeed

import com.jaltevio.domain.model.Topic

data class HomeFeedItem(
  val presentingCount: Int,
  val topic: Topic
)
