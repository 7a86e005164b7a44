/*
 * Turns a stored article record into the UI model. It picks one share URL: the owner URL if
 * present, otherwise the article URL with its query removed. That URL becomes the share URL and is
 * also the source for the short share id. The raw URL is kept as the online content URL. Tags are
 * converted once and used both as a list and as a comma-joined string of names.
 */
package app.quatato

import author.store.toDomain
import app.realm.time.toEpochMillis
import app.tags.toTag
import article.util.ArticleUrl
import com.jaltevio.data.news.db.article.ArticleDbo
import com.jaltevio.domain.model.ArticleUi

// Returns the part before the query string, or the whole URL when there is no '?'
private fun stripQuery(onlineContentUrl: String?): String {
    if (onlineContentUrl.isNullOrEmpty()) return ""
    val q = onlineContentUrl.indexOf('?')
    return if (q >= 0) onlineContentUrl.substring(0, q) else onlineContentUrl
}

private fun pickOwnerOrStripped(ownerUrl: String?, url: String?): String =
    if (ownerUrl.isNullOrEmpty()) stripQuery(url) else ownerUrl

private fun resolveShareId(articleId: String, url: String): String {
    val urlWrapper = ArticleUrl(url, "publisher.example")
    // Falls back to the database id whenever the parsed URL reports no article id of its own.
    return if (urlWrapper.hasArticleId()) urlWrapper.articleId else articleId
}

fun ArticleDbo.toArticleUi(topicKey: String, isSaved: Boolean, isAlternatesEnabled: Boolean = true): ArticleUi {
    // This resolved URL feeds both shareUrl and the short id, while onlineContentUrl below keeps
    // the unmodified url field.
    val resolvedUrl = pickOwnerOrStripped(ownerUrl, url)
    // The mapping runs once, and the result is reused for tagsList and for the comma-joined tags
    // string of tag names.
    val tagsUi = tags.map { tag -> tag.toTag() }
    // leadMediaType becomes "image" when the record has no lead media.
    return ArticleUi(
        articleId = id,
        articleShortId = resolveShareId(id, resolvedUrl),
        socialHeadline = socialHeadline,
        lastModifiedDate = lastModifiedDate.toEpochMillis(),
        publishedDate = publishedDate.toEpochMillis(),
        authors = authors.toList().map { it.toDomain() },
        heading = this.heading,
        leadText = leadText,
        articleType = type,
        leadMediaType = leadMedia?.type ?: "image",
        title = title,
        onlineContentUrl = url,
        shareUrl = resolvedUrl,
        subType = subType,
        topicKey = topicKey,
        tagsList = tagsUi,
        tags = tagsUi.joinToString(",") { tag -> tag.name },
        commentsEnabled = this.isCommentingEnabled,
        saved = isSaved,
        alreadyRead = isRead,
        articleStyle = articleStyle,
        teaserStyle = teaserStyle,
        volume = volume,
        megaphone = megaphone,
        highlight = highlight,
        emoji = emoji,
        channel = channel,
        registrationWall = registrationWall,
        subscriptionRequired = subscriptionRequired,
    )
}
