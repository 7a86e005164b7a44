/*
 * Turns an ArticleUi into the top, body and bottom parts of the model that the teaser view
 * renders. map fills each field through a private helper. viewType and the crop calculator pick
 * the image, the injected date function gives the timestamp, and the global commenting flag is
 * combined with the article's own flag. mapTag is public so the presenter can get the tag on its
 * own, and subtype also uses it as a fallback label.
 */
package app.teaser2

import app.crop.CropCalculator
import app.util.toTitleCase
import app.topic.ui.ArticleLabel
import app.topic.ui.FeedState
import app.topic.ui.TeaserType
import com.jaltevio.domain.model.ArticleUi
import java.util.Locale

interface ArticleModelMapper {
    fun map(articleUi: ArticleUi): TeaserView.TeaserArticleModel
    fun mapTag(articleUi: ArticleUi): TeaserView.TeaserArticleModel.TeaserBody.TeaserTag

    class TeaserArticleModelMapper(
        private val viewType: Int,
        private val isCommentingEnabled: Boolean,
        private val getTeaserDate: (Long) -> String,
        private val imageRatioResolver: CropCalculator
    ) : ArticleModelMapper {
        override fun map(articleUi: ArticleUi) =
            TeaserView.TeaserArticleModel(
                top = TeaserView.TeaserArticleModel.TeaserTop(
                    imageUrl = caption(articleUi),
                    authorImageUrl = authorName(articleUi),
                    leadMediaType = leadMediaType(articleUi),
                    subtype = subtype(articleUi)
                ),
                body = TeaserView.TeaserArticleModel.TeaserBody(
                    headline = articleUi.displayHeadline.trim { it <= ' ' },
                    leadText = articleUi.leadText,
                    tag = mapTag(articleUi),
                    megaphone = articleUi.megaphone,
                    articleStyle = articleUi.articleStyle,
                    teaserStyle = styleName(articleUi)
                ),
                bottom = TeaserView.TeaserArticleModel.TeaserBottom(
                    timestamp = formatTeaserDate(articleUi),
                    commentsEnabled = isCommentingEnabled && articleUi.commentsEnabled,
                    commentCount = if (isCommentingEnabled && articleUi.commentsEnabled)
                        articleUi.commentsCount
                    else
                        -1,
                    savedArticlesEnabled = articleUi.isPuzzle.not(),
                    isSaved = articleUi.saved
                ),
                isRead = articleUi.alreadyRead
            )

        // Fills the image URL template with the crop size for this view type
        private fun caption(articleUi: ArticleUi) =
            articleUi.imageTemplateUrl.let { rickshawCaption ->
                if (!rickshawCaption.isNullOrEmpty())
                    // The crop code from the resolver is substituted into the template with
                    // String.format. If the resolver returns null, the URL is an empty string.
                    // With no template, the article's own resolved URL is used.
                    TeaserType.run { imageRatioResolver.resolveImage(viewType) }?.run {
                        rickshawCaption.format(code)
                    } ?: ""
                else TeaserType.run { articleUi.resolveImageUrl(viewType) }
            }

        private fun authorName(articleUi: ArticleUi) =
            articleUi.authors.let { authors ->
                if (authors.isNotEmpty() && authors.size <= 1) {
                    // Only a single author gives an image URL; no authors or several authors give
                    // null.
                    authors.first().authorImageUrl
                } else null
            }

        /**
         * Because of precedence, let applies only to the else branch, so a live event is always
         * Empty. Otherwise "image", "video" and "gallery" map to the three states, and any other
         * value maps to Empty.
         */
        private fun leadMediaType(articleUi: ArticleUi) =
            if (articleUi.isLiveEvent) FeedState.Empty else articleUi.leadMediaType
                .let {
                    when (it) {
                        "image" -> FeedState.Loading
                        "video" -> FeedState.Failed
                        "gallery" -> FeedState.Idle
                        else -> FeedState.Empty
                    }
                }

        private fun subtype(articleUi: ArticleUi): ArticleLabel =
            when {
                articleUi.isLiveEvent -> ArticleLabel.LIVE("live | updates")
                articleUi.isOpinion -> ArticleLabel.OPINION("opinion")
                articleUi.isExclusive -> ArticleLabel.EXCLUSIVE("exclusive")
                articleUi.isBreaking -> ArticleLabel.BREAKING("breaking")
                articleUi.subscriptionRequired -> ArticleLabel.PREMIUM("premium")
                else -> articleUi.subType
                    .let {
                        if (it.isNullOrEmpty()) {
                            ArticleLabel.TAG(mapTag(articleUi))
                        } else {
                            ArticleLabel.DEFAULT(articleUi.subType ?: "")
                        }
                    }
            }

        private fun styleName(articleUi: ArticleUi) = articleUi.teaserStyle

        /**
         * With no tags, the result is id -1 named "News". Otherwise only the first tag is used,
         * with its name title-cased; an empty name becomes "News" but keeps the tag's id.
         */
        override fun mapTag(articleUi: ArticleUi) =
            articleUi.tagsList.let { arrayOfTags ->
                if (arrayOfTags.isEmpty()) TeaserView.TeaserArticleModel.TeaserBody.TeaserTag(
                    -1,
                    "News"
                )
                else arrayOfTags
                    .first()
                    .let { tag ->
                        TeaserView.TeaserArticleModel.TeaserBody.TeaserTag(
                            tag.id,
                            if (tag.name.isNotEmpty()) tag.name.toTitleCase() else "News"
                        )
                    }
            }

        /**
         * The fixed UK locale keeps the lowercasing the same whatever the device locale is.
         */
        private fun formatTeaserDate(articleUi: ArticleUi) =
            getTeaserDate(articleUi.displayDate).lowercase(Locale.UK)
    }
}
