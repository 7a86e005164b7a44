/*
 * Renders an article header's author line, author image, job title and timestamp into an
 * AuthorTimestampView. bind stores the authors, display time and article id, and sets the image
 * and job title synchronously. It then starts a coroutine on the IO dispatcher that reads follow
 * state from the repository and builds a styled "label + names" line, and the coroutine switches
 * to the main dispatcher to hand that line to the view. The fields hold the last bound state, so
 * refreshTimestamp can redraw the time later and cancelAuthorsJob can stop a pending formatting
 * job.
 */
package com.jaltevio.article.fragment.leadmedia

import android.content.Context
import android.graphics.drawable.Drawable
import android.text.Spannable
import android.text.SpannableString
import android.text.SpannableStringBuilder
import android.text.style.CharacterStyle
import android.text.style.ForegroundColorSpan
import android.webkit.URLUtil
import androidx.annotation.ColorInt
import androidx.appcompat.content.res.AppCompatResources
import app.article.style.ArticleStyleResolver
import com.jaltevio.article.R
import com.jaltevio.domain.model.ArticleUi
import com.jaltevio.domain.model.Author
import article.util.FontProvider
import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import app.content.repository.AuthorRepository
import app.ui.TypefaceSpan
import ui.ext.ThemeColors
import app.time.TimestampFormatter
import timber.log.Timber

/**
 * Updates the author/timestamp block for the article header.
 */
class AuthorTimestampController(
    private val context: Context,
    private val viewAuthorTimestamp: AuthorTimestampView,
    private val authorRepository: AuthorRepository,
    private val timeFormatter: TimestampFormatter,
    private val fontHelper: FontProvider,
    private val ioContext: CoroutineDispatcher,
    private val mainContext: CoroutineDispatcher,
    private val colorwayPainter: ArticleStyleResolver
) {

    /**
     * Assigned by bind and read inside the author coroutine when colouring followed authors; while
     * still null, an empty string is passed to the style resolver.
     */
    private var articleId: String? = null
    private var authors: List<Author> = listOf()
    /**
     * -1 means no time is known yet; any value of zero or below hides the timestamp and turns
     * refreshTimestamp into a no-op.
     */
    private var timeToShow: Long = -1L
    /**
     * Handle of the most recent author-formatting coroutine, kept only so it can be cancelled.
     */
    private var job: Job? = null

    /** Applies the provided article data to the author/timestamp block. */
    fun bind(articleUi: ArticleUi) {
        // Authors are handled first, so the formatting coroutine is already launched before the
        // timestamp is drawn and articleId is assigned.
        updateAuthors(articleUi.authors)
        timeToShow = articleUi.displayDate
        this.articleId = articleUi.articleId
        updateTimestamp(timeToShow)
    }

    /** Returns the latest author list rendered by this controller. */
    fun getAuthors(): List<Author> = authors

    /** Re-renders the timestamp using the last known time. */
    fun refreshTimestamp() {
        // Before the first bind, or when the bound time was not positive, nothing is redrawn and
        // the hidden state set by bind stays.
        if (timeToShow > 0L) {
            updateTimestamp(timeToShow)
        }
    }

    /** Cancels any in-flight author resolution job. */
    fun cancelAuthorsJob() {
        job?.cancel()
    }

    /**
     * Positive values are formatted by timeFormatter; zero or negative values hide the timestamp
     * instead.
     */
    private fun updateTimestamp(time: Long) {
        if (time > 0L) {
            viewAuthorTimestamp.setTimestamp(timeFormatter.formatTimestamp(time))
        } else {
            viewAuthorTimestamp.hideTimestamp()
        }
    }

    private fun updateAuthors(currentAuthors: List<Author>) {
        authors = currentAuthors
        // Only exactly one author gets a specific image and job title; two or more get the default
        // treatment with no job title call, and zero hides the block, though the coroutine below
        // still runs and sets the label-plus-space text.
        when (currentAuthors.size) {
            0 -> viewAuthorTimestamp.hideAuthor()
            1 -> {
                val author = currentAuthors[0]
                val authorImageUrl = author.authorImageUrl.orEmpty()
                // A null image URL becomes an empty string, fails this check and falls through to
                // the default author treatment.
                if (URLUtil.isValidUrl(authorImageUrl)) {
                    val placeholder = AppCompatResources.getDrawable(context, R.drawable.ic_placeholder_article_author)
                    viewAuthorTimestamp.setAuthorImage(authorImageUrl, placeholder)
                } else {
                    viewAuthorTimestamp.showDefaultAuthor()
                }
                val jobTitle = author.jobTitle
                if (!jobTitle.isNullOrEmpty()) {
                    applyJobTitle(jobTitle)
                }
            }
            else -> viewAuthorTimestamp.showDefaultAuthor()
        }
        // Each bind cancels the previous job, then launches a new one and overwrites the reference,
        // so cancelAuthorsJob only needs to cancel the latest one.
        job?.cancel()
        // Formatting runs on ioContext because it calls the repository once per author; every view
        // call is moved back onto mainContext with withContext.
        job = CoroutineScope(ioContext).launch {
            try {
                val authorTextBuilder = formatAuthors(currentAuthors)
                withContext(mainContext) {
                    applyAuthorText(SpannableString.valueOf(authorTextBuilder))
                }
            } catch (e: RuntimeException) {
                withContext(mainContext) {
                    logFormatError(currentAuthors, e)
                }
            }
        }
    }

    private fun formatAuthors(authors: List<Author>): SpannableStringBuilder {
        val authorNames = authors.map {
            // Writes the follow flag into each Author; these are the same objects stored in
            // authors, so callers of getAuthors see the updated flag once the job has reached
            // them.
            it.isFollowed = authorRepository.isFollowing(it.authorId)
            buildAuthorName(it)
        }

        // Two authors A and B become "A, B", with each name keeping its own colour span and the
        // separator left unstyled.
        return buildAuthorLine(context, authorNames.joinTo(SpannableStringBuilder(), ", "))
    }

    private fun buildAuthorName(author: Author): SpannableString {
        // Followed authors take the article's text colour from colorwayPainter; all others use the
        // theme's textColorPrimary.
        return SpannableString(author.authorName).apply {
            setSpan(
                createColorSpan(
                    if (author.isFollowed) colorwayPainter.getTextColor(articleId.orEmpty())
                    else ThemeColors.getThemeColor(context, android.R.attr.textColorPrimary)
                ), 0, length, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE
            )
        }
    }

    private fun applyAuthorText(formattedAuthorText: SpannableString) {
        viewAuthorTimestamp.setAuthorText(formattedAuthorText)
    }

    private fun applyJobTitle(jobTitle: String) {
        viewAuthorTimestamp.setAuthorJobTitle(jobTitle)
    }

    private fun logFormatError(authors: List<Author>, e: Throwable) {
        Timber.e(e, "Error formatting author names: %s", authors)
        viewAuthorTimestamp.showDefaultAuthor()
    }

    private fun createColorSpan(@ColorInt colour: Int): CharacterStyle {
        return ForegroundColorSpan(colour)
    }

    private fun buildAuthorLine(context: Context, authorNames: CharSequence): SpannableStringBuilder {
        val label = context.getString(R.string.article_detail_author_by)
        return SpannableStringBuilder().apply {
            append(label)
            append(" ")
            append(authorNames)
            // The +1 skips the space after the label: with a two-character label the names start
            // at index 3, and the bold span runs from there to the end, leaving the label regular.
            val start = label.length + 1
            applySpan(this, start, this.length, TypefaceSpan(fontHelper.boldTypeface))
        }
    }

    private fun applySpan(spannableStringBuilder: SpannableStringBuilder, start: Int, length: Int, span: CharacterStyle) {
        // The third argument is used as the end index; inclusive-inclusive means text inserted at
        // either edge also becomes bold.
        spannableStringBuilder.setSpan(span, start, length, Spannable.SPAN_INCLUSIVE_INCLUSIVE)
    }

    /** View contract for the author and timestamp block. */
    interface AuthorTimestampView {
        /** Shows a specific author image. */
        fun setAuthorImage(authorImageUrl: String, placeholderArticleAuthor: Drawable?)
        /** Shows the generic default author treatment. */
        fun showDefaultAuthor()
        /** Hides the entire author block. */
        fun hideAuthor()
        /** Sets the author-by line text. */
        fun setAuthorText(author: CharSequence)
        /** Sets a job title under the author line. */
        fun setAuthorJobTitle(jobTitle: String)
        /** Sets the formatted timestamp. */
        fun setTimestamp(timestamp: CharSequence)
        /** Hides the timestamp. */
        fun hideTimestamp()
    }
}
