/*
 * Turns a remote article response into an ArticleDbo, or into null when validateArticle rejects
 * it. Rejected responses are logged before null is returned. Dates are parsed with DateParser.
 * Null flags become false and several strings become empty. Lead media and included content blocks
 * go through createContentMapper, and search tags and authors go through the shared mapper
 * objects. The primary tag is looked up among the search tags by name, and a tag named after the
 * publisher is used when no match is found.
 */
package app.news.mapping

import app.realm.time.fromEpochMillis
import com.jaltevio.data.news.db.article.ArticleDbo
import com.jaltevio.data.news.db.author.AuthorDbo
import com.jaltevio.data.news.db.content.ContentDbo
import com.jaltevio.data.news.db.tag.TagDbo
import com.alsazo.remote.model.ArticleMetadata.Attributes
import com.alsazo.remote.model.ArticleMetadata.Author
import com.alsazo.remote.model.ArticleMetadata.SearchTag
import com.alsazo.remote.model.ArticleResponse as ArticleResponseDto
import com.jaltevio.data.news.remote.model.content.ContentIgnoredDto
import converters.ListConverter
import date.DateParser
import io.realm.kotlin.types.RealmInstant
import logging.Logger

/**
 * Typed as a plain function so it can be passed directly to map and reused by findPrimaryTagDbo.
 */
private val searchTagMapper: (SearchTag) -> TagDbo = SearchTagMapper

private val authorMapper: (Author) -> AuthorDbo = AuthorMapper

/**
 * publisherName only names the fallback primary tag, isPodcastEnabled only affects validation, and
 * includeTemplateUrl is forwarded to every content mapper built here.
 */
fun createArticleMapper(
    publisherName: String,
    isPodcastEnabled: Boolean,
    includeTemplateUrl: Boolean
): (ArticleResponseDto) -> ArticleDbo? = mapper@{ articleResponse: ArticleResponseDto ->
    val dto = articleResponse.data
    val attributes = dto.attributes
    val links = dto.links
    // A new DateParser is created on every call of the returned function.
    val dataMapper = DateParser()

    // Validation must come first, because the parsing below assumes the dates are present and
    // non-empty.
    if (!validateArticle(articleResponse, isPodcastEnabled)) {
        return@mapper null
    }

    val articleDbo = ArticleDbo()
    articleDbo.type = dto.type
    articleDbo.id = dto.id.toString()
    articleDbo.articleStyle = attributes.articleStyle
    // When lastModifiedDate is null, the current time is used, truncated to whole seconds with
    // zero nanoseconds.
    articleDbo.lastModifiedDate =
        attributes.lastModifiedDate?.let { RealmInstant.fromEpochMillis(dataMapper.parse(it)) }
            ?: RealmInstant.from(System.currentTimeMillis() / 1000, 0)
    // There is no null fallback here; this relies on validateArticle having rejected a null or
    // empty publishedDate.
    articleDbo.publishedDate = RealmInstant.fromEpochMillis(dataMapper.parse(attributes.publishedDate))
    // leadMedia is never null: an absent lead media becomes an empty ContentDbo. An unmapped
    // content type makes createContentMapper throw, and that exception leaves this mapper
    // uncaught.
    articleDbo.leadMedia =
        attributes.leadMedia?.let { createContentMapper(includeTemplateUrl).invoke(it) }
            ?: ContentDbo()
    articleDbo.subType = attributes.subtype
    articleDbo.state = attributes.state
    articleDbo.leadText = attributes.leadText
    articleDbo.socialHeadline = attributes.socialHeadline
    articleDbo.title = attributes.title
    articleDbo.checksum = attributes.checksum
    // Missing flags such as comments, registrationWall and subscriptionRequired default to false.
    articleDbo.isCommentingEnabled = attributes.comments ?: false
    articleDbo.megaphone = attributes.megaphone
    articleDbo.highlight = attributes.highlight
    articleDbo.heading = attributes.heading.orEmpty()
    articleDbo.emoji = attributes.emoji
    articleDbo.volume = attributes.volume
    articleDbo.channel = attributes.channel
    articleDbo.teaserStyle = attributes.teaserStyle
    articleDbo.registrationWall = attributes.registrationWall ?: false
    articleDbo.subscriptionRequired = attributes.subscriptionRequired ?: false
    articleDbo.primaryTag = findPrimaryTagDbo(attributes, publisherName)
    // url and offlineUrl fall back to empty strings when links or the field is null, but ownerUrl
    // stays nullable.
    articleDbo.url = links?.url.orEmpty()
    articleDbo.ownerUrl = links?.ownerUrl
    articleDbo.offlineUrl = links?.offlineUrl.orEmpty()


    // A null tag or author list is stored as an empty RealmList rather than null.
    articleDbo.tags =
        ListConverter.toRealmList(attributes.searchTags?.map(searchTagMapper) ?: listOf())
    articleDbo.authors =
        ListConverter.toRealmList(attributes.authors?.map(authorMapper) ?: listOf())
    // Ignored blocks and blocks failing isValid are dropped before mapping. This keeps the
    // survivors in response order and stops ContentIgnoredDto from reaching the throwing else
    // branch of createContentMapper.
    articleDbo.content =
        ListConverter.toRealmList(articleResponse.included?.filter {
            (it !is ContentIgnoredDto) && it.isValid()
        }?.map(createContentMapper(includeTemplateUrl)) ?: listOf())


    articleDbo
}

/**
 * Picks the first search tag whose name exactly equals attributes.primaryTag; the match is
 * case-sensitive. If both names are null, the first unnamed tag matches. For example, primaryTag
 * "Sport" with tags named Politics and Sport maps the second tag. With no match or no tags, the
 * result is a placeholder whose id and tagId are "-1".
 */
private fun findPrimaryTagDbo(attributes: Attributes, publisherName: String): TagDbo {
    val searchTags = attributes.searchTags
    val primaryTag = searchTags?.firstOrNull { it.name == attributes.primaryTag }?.let {
        searchTagMapper.invoke(it)
    } ?: run {
        TagDbo().apply {
            id = "-1"
            tagId = "-1"
            name = publisherName
        }
    }
    return primaryTag
}

/**
 * Checks run in a fixed order, and the first failure logs its own report and returns false.
 */
private fun validateArticle(articleResponse: ArticleResponseDto, isPodcastEnabled: Boolean): Boolean {
    val dto = articleResponse.data
    val included = articleResponse.included

    // An id of zero or below, or an empty type, is rejected. The log records how many included
    // blocks came with it, or 0 when there are none.
    if (dto.id <= 0 || dto.type.isEmpty()) {
        val includedSize = included?.size ?: 0
        Logger.d(
            ArticleContentException(
                topicKey = "",
                url = "",
                articleId = dto.id,
                articleType = dto.type,
                contentsSize = includedSize
            )
        )
        return false
    }

    val contentType = dto.type
    // Only the types listed in isSupportedContentType pass.
    if (!isSupportedContentType(contentType)) {
        Logger.d(
            TopicArticleException(
                topicKey = "",
                url = "",
                articleId = dto.id,
                type = contentType
            )
        )
        return false
    }

    // Disabled podcasts are dropped with a plain log line instead of an exception object.
    if (!isPodcastEnabled && contentType == "podcast") {
        Logger.log("Podcasts disabled, ignoring article: %s", dto.id)
        return false
    }

    // All three dates must be non-null and non-empty, even createdDate, which is never stored. For
    // example, a blank publishedDate rejects the article.
    val hasRequiredDates = listOf(
        dto.attributes.lastModifiedDate,
        dto.attributes.publishedDate,
        dto.attributes.createdDate
    ).all { !it.isNullOrEmpty() }

    if (!hasRequiredDates) {
        Logger.d(
            MissingFieldException(
                topicKey = "",
                url = "",
                articleId = dto.id,
                missingField = ""
            )
        )
        return false
    }

    return true
}

/**
 * The comparison ignores case, so "News" and "LIVE-EVENT" pass while "video" fails.
 */
private fun isSupportedContentType(contentType: String): Boolean {
    return contentType.equals("news", ignoreCase = true)
        || contentType.equals("opinion", ignoreCase = true)
        || contentType.equals("live-event", ignoreCase = true)
        || contentType.equals("live-event-clone", ignoreCase = true)
        || contentType.equals("podcast", ignoreCase = true)
        || contentType.equals("puzzle", ignoreCase = true)
}
