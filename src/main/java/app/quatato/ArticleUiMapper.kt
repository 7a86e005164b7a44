package app.quatato

import app.author.toAuthorUi
import app.news.db.alternateImageUrl
import app.news.db.imageCaption
import app.news.db.imageUrl
import app.realm.time.toEpochMillis
import app.tags.toTag
import article.util.ArticleUrl
import com.jaltevio.data.news.db.article.ArticleDbo
import com.jaltevio.domain.model.ArticleUi

// Returns the part before the query string, or "" when there is no '?'
private fun stripQuery(onlineContentUrl: String?): String {
    // Null and empty both give an empty string.
    if (onlineContentUrl.isNullOrEmpty()) return ""
    val q = onlineContentUrl.indexOf('?')
    return if (q >= 0) onlineContentUrl.substring(0, q) else ""
}

/**
 * An owner URL wins whenever it is non-empty; otherwise the stripped content URL is used.
 */
private fun pickOwnerOrStripped(ownerUrl: String?, url: String?): String =
    if (ownerUrl.isNullOrEmpty()) stripQuery(url) else ownerUrl

private fun resolveShareId(articleId: String, url: String?): String? {
    val urlWrapper = ArticleUrl(url, "publisher.example")
    // Falls back to the stored article id when the URL carries none.
    return if (urlWrapper.hasArticleId()) urlWrapper.articleId else articleId
}

/**
 * When alternates are disabled the alternate image is "" rather than null; mediaType defaults to
 * "image" when there is no lead media.
 */
fun ArticleDbo.toArticleUi(topicKey: String, isSaved: Boolean, isAlternatesEnabled: Boolean = true): ArticleUi {
    val resolvedUrl = pickOwnerOrStripped(ownerUrl, url)
    val tagsUi = tags.map { tag -> tag.toTag() }
    return ArticleUi(
        id = id,
        hashid = resolveShareId(id, resolvedUrl),
        sharesNews = socialHeadline,
        image = leadMedia?.imageUrl(),
        imageCaption = leadMedia?.imageCaption(),
        alternateImage = if (isAlternatesEnabled) leadMedia?.alternateImageUrl() else "",
        lastModified = toEpochMillis(lastModifiedDate),
        publishedDate = toEpochMillis(publishedDate),
        authors = authors.toList().map { it.toAuthorUi() },
        title = this.heading,
        shortBody = leadText,
        type = type2,
        mediaType = leadMedia?.type ?: "image",
        headline = title,
        onlineContentUrl = url,
        ownerUrl = resolvedUrl,
        articleSubType = subType,
        topic = topicKey,
        tags = tagsUi,
        tagsAsStr = tagsUi.joinToString(",") { tag -> tag.name },
        isCommentingEnabled = this.isCommentingEnabled,
        isSaved = isSaved,
        isRead = isRead,
        articleStyle = articleStyle,
        teaserStyle = teaserStyle,
        heroImageUrl = heroImageUrl,
        canonicalUrl = canonicalUrl,
        videoId = videoId,
        brand = brand,
        theme = theme,
        isRegistrationWall = isRegistrationWall,
        isSubscriptionRequired = isSubscriptionRequired,
    )
}
