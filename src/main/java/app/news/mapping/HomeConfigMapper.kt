/*
 * Converts the home configuration response into its database form. Each home entry becomes an item
 * holding its key, a topic and its presenting count, and the response meta is copied into MetaDbo.
 */
package app.news.mapping

import tags.ArticleTags
import converters.ListConverter
import com.jaltevio.data.news.db.config.ConfigTopicDbo
import com.jaltevio.data.news.db.config.HomeConfigDbo
import com.jaltevio.data.news.db.config.HomeConfigItemDbo
import com.jaltevio.data.news.db.config.MetaDbo
import com.jaltevio.data.news.remote.model.HomeConfigResponseDto

/**
 * The group name is derived from the group key through ArticleTags, not read from the response.
 */
private fun HomeConfigResponseDto.Home.toTopicDbo(): ConfigTopicDbo =
    ConfigTopicDbo(key, name, groupKey, ArticleTags.toGroupName(groupKey), url, ads.adId, ads.videoAdId)

@Suppress("MagicNumber")
fun HomeConfigResponseDto.toHomeConfigDbo(): HomeConfigDbo {
    val list = home.map {
        HomeConfigItemDbo(it.key, it.toTopicDbo(), it.presentingCount)
    }
    return HomeConfigDbo(
        ListConverter.convert(list),
        MetaDbo(meta.configPublishTime, meta.configPublisher, meta.configVersion)
    )
}
