/*
 * Builds a function that maps one content block to a ContentDbo by checking the block's runtime
 * type. Each branch fills a single typed slot through its setter, and the block's type label is
 * then stored on the result. Every image, whether standalone, a factbox lead, a gallery lead or
 * item, or a video lead, goes through createImageMapper, which applies includeTemplateUrl. Any
 * subtype not listed throws IllegalArgumentException, so callers must filter such blocks out
 * beforehand.
 */
package app.news.mapping

import com.jaltevio.data.news.db.content.ContentDbo
import com.jaltevio.data.news.db.content.EmbeddedContentDbo
import com.jaltevio.data.news.db.content.FactboxContentDbo
import com.jaltevio.data.news.db.content.GalleryContentDbo
import com.jaltevio.data.news.db.content.ImageContentDbo
import com.jaltevio.data.news.db.content.InstagramContentDbo
import com.jaltevio.data.news.db.content.LiveEventContentDbo
import com.jaltevio.data.news.db.content.ParagraphContentDbo
import com.jaltevio.data.news.db.content.PodcastContentDbo
import com.jaltevio.data.news.db.content.VideoContentDbo
import com.jaltevio.data.news.remote.model.content.ArticleContentDto
import com.jaltevio.data.news.remote.model.content.ContentEmbedDto
import com.jaltevio.data.news.remote.model.content.ContentFactboxDto
import com.jaltevio.data.news.remote.model.content.ContentGalleryDto
import com.jaltevio.data.news.remote.model.content.ContentImageDto
import com.jaltevio.data.news.remote.model.content.ContentInstagramDto
import com.jaltevio.data.news.remote.model.content.ContentLiveEventDto
import com.jaltevio.data.news.remote.model.content.ContentParagraphDto
import com.jaltevio.data.news.remote.model.content.ContentPodcastDto
import com.jaltevio.data.news.remote.model.content.ContentTweetDto
import com.jaltevio.data.news.remote.model.content.ContentVideoDto

fun createContentMapper(includeTemplateUrl: Boolean): (ArticleContentDto) -> ContentDbo = mapper@{ articleContentDto: ArticleContentDto ->
    val contentDbo = ContentDbo()
    when (articleContentDto) {
        is ContentImageDto -> {
            contentDbo.setImageContent(createImageMapper(includeTemplateUrl).invoke(articleContentDto))
        }
        is ContentParagraphDto -> {
            // A null paragraph body is stored as an empty string.
            contentDbo.setParagraphContent(ParagraphContentDbo(articleContentDto.body.orEmpty()))
        }
        is ContentInstagramDto -> {
            contentDbo.setInstagramContent(
                InstagramContentDbo(
                    articleContentDto.instagramId.orEmpty(),
                    articleContentDto.instagramHtml.orEmpty()
                )
            )
        }
        is ContentFactboxDto -> {
            // The factbox lead image is optional and stays null when absent, while a missing
            // commercial flag counts as false.
            val attributes = articleContentDto.data.attributes
            contentDbo.setFactboxContent(
                FactboxContentDbo(
                    attributes.title,
                    attributes.body,
                    attributes.leadMedia?.let { createImageMapper(includeTemplateUrl).invoke(it) },
                    attributes.commercial ?: false,
                    attributes.sponsorshipName,
                    attributes.sponsorshipType,
                    attributes.sponsorshipUrl
                )
            )
        }
        is ContentEmbedDto -> {
            val item = articleContentDto.data
            contentDbo.setEmbeddedContent(
                EmbeddedContentDbo(
                    item.links?.url.orEmpty(),
                    item.attributes.title.orEmpty(),
                    item.attributes.label.orEmpty()
                )
            )
        }
        is ContentGalleryDto -> {
            val galleryAttributes = articleContentDto.data.attributes
            // One image mapper is built and shared by the gallery lead and all its items.
            val leadMediaMapper: (ContentImageDto) -> ImageContentDbo = createImageMapper(includeTemplateUrl)
            // The lead is wrapped in its own ContentDbo, whose image slot may be null. Its type is
            // the lead's label, or "image" when there is no lead.
            val galleryLeadMedia = ContentDbo().apply {
                setImageContent(galleryAttributes.leadMedia?.let { leadMediaMapper(it) })
                type = galleryAttributes.leadMedia?.type?.label ?: "image"
            }
            contentDbo.setGalleryContent(
                GalleryContentDbo(
                    galleryAttributes.title.orEmpty(),
                    galleryLeadMedia,
                    articleContentDto.included?.map(leadMediaMapper) ?: listOf()
                )
            )
        }
        is ContentPodcastDto -> {
            val podcastAttributes = articleContentDto.data.attributes
            contentDbo.setPodcastContent(
                PodcastContentDbo(
                    podcastAttributes.duration,
                    podcastAttributes.title.orEmpty(),
                    podcastAttributes.description.orEmpty(),
                    podcastAttributes.podcastUrl.orEmpty(),
                    podcastAttributes.episodeImage,
                    podcastAttributes.category.orEmpty(),
                    podcastAttributes.publishedDate.orEmpty()
                )
            )
        }
        is ContentTweetDto -> {
            contentDbo.setTweetContent(twitterContentMapper.invoke(articleContentDto.data))
        }
        is ContentVideoDto -> {
            val videoContent = articleContentDto.data
            val videoAttributes = videoContent.attributes
            // The video lead is wrapped the same way as the gallery lead, defaulting its type to
            // "image".
            val leadMedia = ContentDbo().apply {
                setImageContent(videoAttributes.leadMedia?.let { createImageMapper(includeTemplateUrl).invoke(it) })
                type = videoAttributes.leadMedia?.type?.label ?: "image"
            }
            contentDbo.setVideoContent(
                VideoContentDbo(
                    videoAttributes.subType,
                    videoAttributes.title,
                    videoAttributes.videoId,
                    videoContent.links?.screenshotUrl,
                    videoContent.links?.url,
                    videoAttributes.brandSafety,
                    videoAttributes.duration,
                    leadMedia,
                    videoAttributes.caption
                )
            )
        }
        is ContentLiveEventDto -> {
            // A live event keeps only its URL, or an empty string when that URL is null.
            contentDbo.setLiveEventContent(LiveEventContentDbo(articleContentDto.data.links.url.orEmpty()))
        }
        else -> throw IllegalArgumentException("${articleContentDto.type.label}: Missing Article Content Dto mapping")
    }
    // This is set after the branch for every mapped block and is separate from the types set on
    // the nested lead ContentDbo objects.
    contentDbo.type = articleContentDto.type.label
    contentDbo
}

/**
 * Null strings become empty and a null width or height becomes 0. The template URL is kept only
 * when includeTemplateUrl is true. For example, with it false, a templateUrl of "t" is stored as
 * "".
 */
private fun createImageMapper(includeTemplateUrl: Boolean): (ContentImageDto) -> ImageContentDbo =
    { articleContentDto ->
        val links = articleContentDto.data.links
        val attributes = articleContentDto.data.attributes
        val shouldUseTemplate = includeTemplateUrl
        ImageContentDbo(
            links.url.orEmpty(),
            attributes.title.orEmpty(),
            attributes.caption.orEmpty(),
            attributes.imageCredit.orEmpty(),
            attributes.width ?: 0,
            attributes.height ?: 0,
            if (shouldUseTemplate) links.templateUrl.orEmpty() else "",
            links.thumbnailUrl.orEmpty()
        )
    }
