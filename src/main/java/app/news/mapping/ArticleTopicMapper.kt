/*
 * Turns latest-news and regular topic responses into their database objects. Both functions build
 * one article mapper from the publisher name and the two flags and apply it with mapNotNull, so
 * any article it returns null for is dropped. The kept articles then go through
 * ListConverter.convert.
 */
package app.news.mapping

import com.jaltevio.data.news.db.topic.LatestNewsTopicDbo
import com.jaltevio.data.news.db.topic.NewsTopicDbo
import com.jaltevio.data.news.remote.model.LatestTopicResponseDto
import com.jaltevio.data.news.remote.model.TopicResponseDto
import converters.ListConverter

fun LatestTopicResponseDto.toLatestNewsTopicDbo(
    publisherName: String,
    isPodcastEnabled: Boolean,
    areImageAlternatesEnabled: Boolean,
): LatestNewsTopicDbo {
    val articleMapper = createArticleMapper(publisherName, isPodcastEnabled, areImageAlternatesEnabled)
    return LatestNewsTopicDbo(
        ListConverter.convert(this.articles.mapNotNull(articleMapper)),
        ListConverter.convert(allPaginationOffsets),
        paginationOffset
    )
}

fun TopicResponseDto.toNewsTopicDbo(
    publisherName: String,
    isPodcastEnabled: Boolean,
    areImageAlternatesEnabled: Boolean,
): NewsTopicDbo {
    // A missing included list gives a topic with no articles instead of failing.
    val list = included ?: emptyList()
    val articleMapper = createArticleMapper(publisherName, isPodcastEnabled, areImageAlternatesEnabled)
    return NewsTopicDbo(ListConverter.convert(list.mapNotNull(articleMapper)))
}
