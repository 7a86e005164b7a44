/*
 * Flattens the topic groups of a topic configuration response into one list of ConfigTopicDbo and
 * pairs it with the copied meta. Each topic takes its group key and name from the group that
 * contains it.
 */
package app.news.mapping

import com.jaltevio.data.news.db.config.ConfigTopicDbo
import com.jaltevio.data.news.db.config.MetaDbo
import com.jaltevio.data.news.db.config.TopicConfigDbo
import com.jaltevio.data.news.remote.model.TopicConfigResponseDto

@Suppress("MagicNumber")
fun TopicConfigResponseDto.toTopicConfigDbo(): TopicConfigDbo {
    val topics = topicGroups.flatMapTo(mutableListOf()) { it.toTopicList() }
    return TopicConfigDbo(
        topics, MetaDbo(
            meta.configPublishTime,
            meta.configPublisher,
            meta.configVersion
        )
    )
}

private fun TopicConfigResponseDto.TopicGroupDto.toTopicList(): List<ConfigTopicDbo> =
    topics.map(topicMapper())

/**
 * Returns a closure over the receiving group, so the one function stamps every topic of that group
 * with the group's key and name.
 */
fun TopicConfigResponseDto.TopicGroupDto.topicMapper(): (TopicConfigResponseDto.TopicDto) -> ConfigTopicDbo {
    val group = this
    return { topic ->
        ConfigTopicDbo(
            key = topic.key,
            name = topic.name,
            groupKey = group.key,
            groupName = group.name,
            url = topic.url,
            adId = topic.ads.adId,
            videoAdId = topic.ads.videoAdId
        )
    }
}
