/*
 * Fills a lead media header from an ArticleUi: media icon, tag, heading, lead text, subtype,
 * image, video duration, primary media visibility and megaphone. The author and timestamp part is
 * delegated to AuthorTimestampController, and the other public methods simply forward to it. bind
 * is the single entry point, and every step reads the ArticleUi; only the video duration also
 * looks at the content argument.
 */
package com.jaltevio.article.fragment.leadmedia

import android.content.Context
import app.article.style.ArticleStyleResolver
import com.jaltevio.article.R
import com.jaltevio.article.fragment.adapter.content.LeadContent
import com.jaltevio.domain.model.ArticleUi
import com.jaltevio.domain.model.Author
import com.jaltevio.domain.model.content.Content
import com.jaltevio.domain.model.content.VideoContent
import app.crop.CropCalculator
import app.newsfeed.ArticleElementType
import app.article.ArticleTextSizes
import java.util.Locale

/** Binds lead-media data to the article header views. */
class LeadMediaBinder(
    private val context: Context,
    private val view: LeadMediaView2,
    private val authorTimestampController: AuthorTimestampController,
    private val textSizeProvider: ArticleTextSizes,
    private val imageRatioResolver: CropCalculator,
    private val colorwayPainter: ArticleStyleResolver
) {

    /** Applies article lead content to the header views. */
    fun bind(articleUi: ArticleUi, content: Content) {
        bindMediaType(articleUi)
        bindTag(articleUi)
        bindHeading(articleUi)
        bindLeadText(articleUi)
        authorTimestampController.bind(articleUi)
        bindSubType(articleUi)

        bindImage(articleUi)
        // content must be a LeadContent; any other Content makes this cast throw a
        // ClassCastException.
        bindVideoDuration(articleUi, content as LeadContent)

        // Only the affiliate flag decides: affiliate articles show the primary media and all
        // others hide it.
        updateMediaVisibility(articleUi)
        bindMegaphone(articleUi)
    }

    /** Returns the authors attached to the current article. */
    fun getAuthors(): List<Author> = authorTimestampController.getAuthors()

    /** Refreshes the timestamp text without reloading the whole lead media block. */
    fun refreshAuthorTimestamp() = authorTimestampController.refreshTimestamp()

    /** Cancels any pending author lookup work. */
    fun cancelAuthorLoading() = authorTimestampController.cancelAuthorsJob()


    private fun updateMediaVisibility(articleUi: ArticleUi) {
        if (articleUi.isAffiliate) {
            view.showPrimaryMedia()
        } else {
            view.hidePrimaryMedia()
        }
    }

    private fun bindSubType(articleUi: ArticleUi) {
        // Branch order matters: a live event hides the whole subtype line even if it is also an
        // opinion. A plain subtype such as "analysis" is shown as "Analysis", with only the first
        // character uppercased using the root locale.
        when {
            articleUi.isLiveEvent -> view.hideSubTypeLine()
            articleUi.isOpinion -> view.setSubTypeText(context.getString(R.string.article_lead_media_opinion_subtype))
            articleUi.subType.isNullOrEmpty() -> view.hideSubType()
            else -> view.setSubTypeText(
                articleUi.subType?.replaceFirstChar { it.uppercase(Locale.ROOT) })
        }
    }

    private fun bindVideoDuration(articleUi: ArticleUi, leadContent: LeadContent) {
        if (articleUi.leadMediaType == "video"
            && leadContent.content is VideoContent
        ) {
            (leadContent.content as VideoContent).duration.let {
                // Durations of 0 or 1 never reach the view, so setVideoDuration is not called for
                // them.
                if (it > 1) {
                    view.setVideoDuration(it)
                }
            }
        }
    }

    private fun bindHeading(articleUi: ArticleUi) {
        view.setHeading(articleUi.heading, textSizeProvider.h5TextSize)
    }

    private fun bindImage(articleUi: ArticleUi) {
        val imageUrl = resolveImageUrl(articleUi)

        // The placeholder call receives the null or empty URL itself.
        if (imageUrl.isNullOrEmpty()) {
            view.showPlaceholderImage(imageUrl)
        } else {
            view.showImage(imageUrl)
        }
    }

    private fun bindMediaType(articleEntry: ArticleUi) {
        val elementType = articleEntry.leadMediaType

        when {
            // Photo gallery is tested before video, so a type matching both gets the gallery icon.
            ArticleElementType.PHOTO_GALLERY.matchesType(elementType) -> view.showPhotoGalleryIcon()
            ArticleElementType.VIDEO.matchesType(elementType) -> view.showVideoIcon()
            else -> view.hideMediaIcon()
        }
    }

    private fun bindLeadText(articleUi: ArticleUi) {
        if (articleUi.leadText.isNullOrEmpty()) {
            view.hideLeadText()
        } else {
            articleUi.leadText?.let { leadText ->
                view.setLeadText(leadText, textSizeProvider.subtitleTextSize)
            }
        }
    }

    private fun bindMegaphone(articleUi: ArticleUi) {
        // Without a megaphone the view is not called at all; nothing is hidden here.
        articleUi.megaphone?.let { megaphone ->
            val megaphoneBackgroundTint = colorwayPainter.getBackgroundColor(articleUi.articleId)
            view.setMegaphone(megaphone, megaphoneBackgroundTint)
        }
    }

    private fun bindTag(articleUi: ArticleUi) {
        val tags = articleUi.tagsList

        // With no tags, the fixed text "News" is shown as non-clickable; otherwise the second
        // component of the first tag is shown as clickable.
        if (tags.isEmpty()) {
            view.setTag("News", false)
        } else {
            val (_, name) = tags[0]
            view.setTag(name, true)
        }
    }

    private fun resolveImageUrl(articleUi: ArticleUi): String? {
        val leadImageRawUrl = articleUi.imageTemplateUrl
        // The fallback can itself be null or empty, and bindImage then shows the placeholder.
        if (leadImageRawUrl.isNullOrEmpty()) {
            return articleUi.largeImageUrl
        }
        // The template's format specifier is filled with the crop code, so a template
        // ".../%s/a.jpg" with code "c" gives ".../c/a.jpg".
        val leadImageUrl = String.format(leadImageRawUrl, imageRatioResolver.crop32Primary.code)

        return leadImageUrl
    }
}
