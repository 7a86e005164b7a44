/*
 * Maps a stored topic to a domain Topic. The name copies the key, groupName copies groupKey, the
 * url is empty and the type is always PremiumTab.
 */
package app.news.topic

import com.jaltevio.data.news.db.topic.NewsTopicDbo
import com.jaltevio.domain.model.Topic

fun NewsTopicDbo.toTopic(groupKey: String, adId: String, videoAdId: String): Topic {
    return Topic(
        key = key,
        name = key,
        type = Topic.Type.PremiumTab,
        groupKey = groupKey,
        groupName = groupKey,
        ads = Topic.Ads(adId, videoAdId),
        url = "",
        eTag = eTag,
    )

}
