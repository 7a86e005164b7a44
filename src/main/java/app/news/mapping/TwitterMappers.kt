/*
 * Turns a tweet DTO into database objects. The content mapper copies the id, text and timestamp
 * and builds the author. It maps mention, url and hashtag entities through the lambdas below, then
 * packs each resulting list with ListConverter.convert. Missing strings become empty and missing
 * indices become zero.
 */
package app.news.mapping

import com.jaltevio.data.news.db.content.twitter.TwitterAuthorDbo
import com.jaltevio.data.news.db.content.twitter.TwitterContentDbo
import com.jaltevio.data.news.db.content.twitter.TwitterHashTagDbo
import com.jaltevio.data.news.db.content.twitter.TwitterMentionDbo
import com.jaltevio.data.news.db.content.twitter.TwitterUrlDbo
import com.jaltevio.data.news.remote.model.content.TweetDto
import converters.ListConverter

/**
 * Each null profile field becomes an empty string, so none of these four fields is left null.
 */
private val authorMapper = { user: TweetDto.User ->
    TwitterAuthorDbo().apply {
        screenName = user.screen_name ?: ""
        name = user.name ?: ""
        imageUrl = user.profile_image_url ?: ""
        imageUrlHttps = user.profile_image_url_https ?: ""
    }
}

val mentionMapper = { user: TweetDto.UserMentionsEntity ->
    TwitterMentionDbo().apply {
        // Indices hold start then end, and the list is indexed directly, so it needs at least two
        // entries; only null elements fall back to 0.
        start = user.indices[0] ?: 0
        end = user.indices[1] ?: 0
        name = user.name
        idStr = user.id_str
    }
}

val urlMapper = { urlEntity: TweetDto.UrlEntity ->
    TwitterUrlDbo().apply {
        // A missing indices list is allowed here, unlike for mentions and hashtags, and gives 0
        // for both ends.
        start = urlEntity.indices?.get(0) ?: 0
        end = urlEntity.indices?.get(1) ?: 0
        url = urlEntity.url
        expandedUrl = urlEntity.expanded_url
    }
}

val hashtagMapper = { hashtagEntity: TweetDto.HashtagEntity ->
    TwitterHashTagDbo().apply {
        start = hashtagEntity.indices[0] ?: 0
        end = hashtagEntity.indices[1] ?: 0
        text = hashtagEntity.text
    }
}

val twitterContentMapper = { tweetDto: TweetDto ->
    val tweetData = tweetDto.attributes

    TwitterContentDbo().apply {
        id = tweetDto.id ?: ""
        text = tweetData?.full_text ?: ""
        // The author is left null when the tweet has no user.
        author = tweetData?.user?.let { authorMapper(it) }
        createdAt = tweetData?.created_at ?: ""
        // Only the values of each entity collection are mapped, and a missing collection gives an
        // empty list.
        mentions = ListConverter.convert(tweetDto.attributes?.entities?.user_mentions?.values?.toList()?.map { mentionMapper(it) } ?: emptyList())
        urls = ListConverter.convert(tweetDto.attributes?.entities?.urls?.values?.toList()?.map { urlMapper(it) } ?: emptyList())
        hashTags = ListConverter.convert(tweetDto.attributes?.entities?.hashtags?.values?.toList()?.map { hashtagMapper(it) } ?: emptyList())
    }
}
