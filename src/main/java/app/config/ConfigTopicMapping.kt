/*
 * Maps a stored config topic to an article Topic whose key is groupKey, an underscore, then key.
 */
package app.config

import com.jaltevio.data.news.db.config.ConfigTopicDbo
import com.jaltevio.domain.model.Topic

fun ConfigTopicDbo.toTopic() = Topic(
    key = "${groupKey}_${key}",
    name = name,
    type = Topic.Type.Article,
    groupKey = groupKey,
    groupName = groupName,
    ads = Topic.Ads(adId, videoAdId),
    url = url,
    eTag = "",
    isSelected = isSelected
)
