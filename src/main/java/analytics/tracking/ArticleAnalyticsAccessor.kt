/*
 * Turns article screen callbacks into analytics events. Most handlers build a small parameter
 * bundle with EventParamsBuilder and log it under a fixed event name through
 * firebaseAnalyticsRepository. A few forward instead, or also, to the Chartbeat tracker.
 * onArticleProgressTracked sends the richest set: a page view built from the repository's
 * analytics data, an open event and a scroll milestone. Screen names and sections read the
 * repository's menuName and flavorName when each event is built, so they reflect whatever section
 * is current at that moment.
 */
package analytics.tracking

import android.annotation.SuppressLint
import android.os.Bundle
import android.text.TextUtils
import analytics.ChartbeatTracker
import analytics2.ArticleEvents
import analytics2.ScrollProgress
import androidx.annotation.Size
import app.exceptions.ArticlePushException
import app.exceptions.CauseWrapperException
import app.exceptions.ErrorWrapperException
import app.exceptions.FailureWrapperException
import app.exceptions.RequestWrapperException
import app.exceptions.ThrowableWrapperException
import tags.ArticleTags
import java.net.UnknownHostException
import java.util.Locale
import logging.Logger
import app.util4.DateFormatter
import app.util4.EventParamsBuilder

/**
 * Holds no per-article state, so every callback is independent and may arrive in any order;
 * applicationName is used only to convert tags into ad-tag form.
 */
internal class ArticleAnalyticsAccessor(
    private val firebaseAnalyticsRepository: FirebaseAnalyticsRepository,
    private val chartbeatManager: ChartbeatTracker,
    private val applicationName: String
) : ArticleEvents {

    /**
     * One formatter serves two steps: toIsoString turns the publish timestamp into text, and
     * formatShortDate later reformats that same text.
     */
    private val dateFormatter: DateFormatter = DateFormatter()

    // Last path segment of the URL with its numeric id removed.
    private fun extractShareId(url: String?): String? {
        // Null or empty input returns null before the non-null assertion below can throw; for
        // "news/story-title-12345" the result is "story-title".
        if (TextUtils.isEmpty(url)) {
            return null
        }
        val urlSegment = lastPathSegment(url!!) ?: return null
        return extractSlug(urlSegment)
    }

    @SuppressLint("InvalidAnalyticsName")
    private suspend fun trackArticleDetailPageView(
        articleShortId: String,
        socialHeadline: String?,
        authors: String,
        publishedDate: String?,
        shareUrl: String?,
        allTags: String?
    ) {
        // A null tag string is passed through unchanged, so both setAllTags and trimTag may
        // receive null.
        var allTags = allTags
        if (allTags != null) {
            allTags = ArticleTags.toAdTags(allTags, applicationName)
        }
        val analyticsData = firebaseAnalyticsRepository.createAnalyticsData()
        analyticsData.setArticleId(articleShortId)
        // The headline and published date must be non-null here; a null in either throws a
        // NullPointerException.
        analyticsData.setHeadline(socialHeadline!!)
        // Upper-casing with a fixed locale keeps author names the same on every device, whatever
        // its language setting.
        analyticsData.setAuthorName(authors.uppercase(Locale.UK))
        analyticsData.setPublishDate(dateFormatter.formatShortDate(publishedDate!!))
        analyticsData.setObjectType("Article")
        analyticsData.setArticleViewMode("InApp")
        analyticsData.setSection(firebaseAnalyticsRepository.menuName)
        analyticsData.setAllTags(allTags)
        analyticsData.setPrimaryTag(firebaseAnalyticsRepository.trimTag(allTags))
        // Built as flavor:menu:slug:id, for example "flavor:menu:story-title:abc"; a null slug is
        // written into the name as the text "null".
        val screenName =
            firebaseAnalyticsRepository.flavorName + ":" + firebaseAnalyticsRepository.menuName +
                ":" + extractShareId(shareUrl) + ":" + articleShortId
        firebaseAnalyticsRepository.populateScreenData(screenName, analyticsData)
        firebaseAnalyticsRepository.logEvent("article_view", analyticsData.bundle)
    }

    /**
     * Only the six listed milestones send an event; any other value, including null, logs nothing.
     */
    private fun trackScrollProgress(articleId: String, scrollProgress: ScrollProgress?) {
        if (scrollProgress == ScrollProgress.SCROLL_NONE) {
            sendArticleEvent(articleId, "apps_article_scrolled_0_pc")
        } else if (scrollProgress == ScrollProgress.SCROLL_10_PERCENT) {
            sendArticleEvent(articleId, "apps_article_scrolled_10_pc")
        } else if (scrollProgress == ScrollProgress.SCROLL_25_PERCENT) {
            sendArticleEvent(articleId, "apps_article_scrolled_25_pc")
        } else if (scrollProgress == ScrollProgress.SCROLL_75_PERCENT) {
            sendArticleEvent(articleId, "apps_article_scrolled_75_pc")
        } else if (scrollProgress == ScrollProgress.SCROLL_90_PERCENT) {
            sendArticleEvent(articleId, "apps_article_scrolled_90_pc")
        } else if (scrollProgress == ScrollProgress.SCROLL_100_PERCENT) {
            sendArticleEvent(articleId, "apps_article_scrolled_100_pc")
        }
    }

    /**
     * The event name must be 1 to 40 characters, which lint checks through the annotation; the
     * article id may be null.
     */
    private fun sendArticleEvent(articleId: String?, @Size(min = 1, max = 40) name: String) {
        val bundle = EventParamsBuilder().putString("article_id", articleId).build()
        firebaseAnalyticsRepository.logEvent(name, bundle)
    }

    private suspend fun trackShareArticleGA() {
        val analyticsData = firebaseAnalyticsRepository.createAnalyticsData()
        analyticsData.setObjectType("Article")
        analyticsData.setSection(firebaseAnalyticsRepository.menuName)
        firebaseAnalyticsRepository.logEvent("share_article_click", analyticsData.bundle)
    }

    /**
     * Besides the screen data, the raw URL and current section are added as explicit parameters,
     * so the event carries both even if the screen name is cut short.
     */
    private suspend fun trackWebViewOpen(url: String) {
        val analyticsData = firebaseAnalyticsRepository.createAnalyticsData()
        analyticsData.setInAppBrowserLaunch("1")
        analyticsData.setObjectType("In App Browser")
        val screenName = firebaseAnalyticsRepository.menuName + ":" + url
        firebaseAnalyticsRepository.populateScreenData(screenName, analyticsData)
        analyticsData.put("current_section", firebaseAnalyticsRepository.menuName)
        analyticsData.put("opened_url", url)
        firebaseAnalyticsRepository.logEvent("webview_opened", analyticsData.bundle)
    }

    /**
     * Returns the text after the last slash, or the whole string when there is none; a URL ending
     * in "/" yields an empty segment.
     */
    private fun lastPathSegment(url: String): String? {
        val pathSegments = url.split("/").toTypedArray()
        if (pathSegments.isEmpty()) {
            return null
        }
        return pathSegments[pathSegments.size - 1]
    }

    /**
     * Splits at every run of digits, together with any single hyphen before it, and keeps the part
     * before the first run, so "story-title-12345" gives "story-title" and a segment starting with
     * digits gives "".
     */
    private fun extractSlug(lastSegment: String): String? {
        val slugSegments = lastSegment.split("\\-?\\d+".toRegex()).toTypedArray()
        if (slugSegments.isEmpty()) {
            return null
        }
        return slugSegments[0]
    }

    override fun onArticleTagSelected(articleId: String, tag: String) {
        val bundle = EventParamsBuilder()
            .putString("article_id", articleId)
            .putString("tag", tag)
            .build()
        firebaseAnalyticsRepository.logEvent("apps_article_tag_clicked", bundle)
    }

    override fun onArticleLinkOpened(articleId: String, url: String) {
        // The URL is reported to the error log as an exception before the analytics event is sent.
        Logger.tree.error(ArticlePushException(url!!))
        val bundle = EventParamsBuilder()
            .putString("article_id", articleId)
            .putString("url", url)
            .build()
        firebaseAnalyticsRepository.logEvent("apps_article_push_invalid_url", bundle)
    }

    /**
     * Sends two events per call: the in-app browser open first, then the external link event.
     */
    override suspend fun onArticleUrlLoaded(url: String) {
        trackWebViewOpen(url!!)
        val bundle = EventParamsBuilder().putString("url", url).build()
        firebaseAnalyticsRepository.logEvent("apps_external_link_opened", bundle)
    }

    override fun onAuthorFollowed(authorId: String) {
        val bundle = EventParamsBuilder().putString("author_id", authorId).build()
        firebaseAnalyticsRepository.logEvent("apps_author_follow", bundle)
    }

    override fun onArticleViewed() {
        firebaseAnalyticsRepository.logEvent("apps_article_melsadex_ad_loaded", Bundle.EMPTY)
    }

    /**
     * Picks one event from the status code first, then from the exception type; for example 404
     * gives the 4xx event, 503 the 5xx event, and 302 the generic http event.
     */
    override fun onArticleLoadFailed(articleId: String, throwable: Throwable?, httpStatusCode: Int?) {
        if (httpStatusCode != null) {
            if (IntRange(400, 499).contains(httpStatusCode)) {
                // Whenever a status code is present, the throwable must also be non-null, or the
                // assertion throws.
                Logger.tree.error(CauseWrapperException(throwable!!))
                sendArticleEvent(articleId, "apps_article_push_error_4xx")
            } else if (500 <= httpStatusCode) {
                Logger.tree.error(FailureWrapperException(throwable!!))
                sendArticleEvent(articleId, "apps_article_push_error_5xx")
            } else {
                Logger.tree.error(ErrorWrapperException(throwable!!))
                sendArticleEvent(articleId, "apps_article_push_error_http")
            }
        } else if (throwable is UnknownHostException) {
            Logger.tree.error(RequestWrapperException(throwable))
            sendArticleEvent(articleId, "apps_article_push_unknown_host")
        } else {
            // A null throwable with no status code lands here and throws on the assertion.
            Logger.tree.error(ThrowableWrapperException(throwable!!))
            sendArticleEvent(articleId, "apps_article_push_error_unknown")
        }
    }

    override fun onArticleSaved(articleId: String) {
        val params = EventParamsBuilder().putString("article_id", articleId).build()
        firebaseAnalyticsRepository.logEvent("apps_article_push_offline", params)
    }

    override fun onAuthorUnfollowed(authorId: String) {
        val params = EventParamsBuilder().putString("author_id", authorId).build()
        firebaseAnalyticsRepository.logEvent("apps_author_unfollow", params)
    }

    override fun onAuthTokenUsed(token: String, articleId: String) {
        // The token goes only to Chartbeat; Firebase receives the article id alone.
        chartbeatManager.trackPushNotification(token!!)
        val params = EventParamsBuilder().putString("article_id", articleId).build()
        firebaseAnalyticsRepository.logEvent("apps_article_push_opened", params)
    }

    override fun onAuthorIdsUpdated(authorIds: String) {
        val params = EventParamsBuilder().putString("author_id", authorIds).build()
        firebaseAnalyticsRepository.logEvent("apps_author_detail_open", params)
    }

    override fun onArticleShared(shareUrl: String, heading: String, authors: String, topicKey: String) {
        // Logs nothing to Firebase; all four values go to Chartbeat's article-opened call.
        chartbeatManager.trackArticleOpened(shareUrl!!, heading!!, authors!!, topicKey!!)
    }

    override fun onArticleClosed() {
        firebaseAnalyticsRepository.logEvent("apps_article_melsadex_ad_displayed", Bundle.EMPTY)
    }

    override suspend fun onArticleShareUrlUpdated(articleShareUrl: String) {
        // The generic share click is logged before the share-from-image event that carries the
        // URL.
        trackShareArticleGA()
        val bundle = EventParamsBuilder().putString("url", articleShareUrl).build()
        firebaseAnalyticsRepository.logEvent("apps_article_share_from_image", bundle)
    }

    override fun onErrorShown(error: String?) {
        val bundle = EventParamsBuilder().putString("error_code", error).build()
        firebaseAnalyticsRepository.logEvent("apps_article_melsadex_error", bundle)
    }

    override fun onEmbeddedTitleShown(embeddedTitle: String?) {
        val bundle = EventParamsBuilder().putString("item_title", embeddedTitle).build()
        firebaseAnalyticsRepository.logEvent("apps_embedded_content_open", bundle)
    }

    /**
     * Order matters: formatting the date once keeps the page view and the open event consistent,
     * and the scroll milestone is always sent last.
     */
    override suspend fun onArticleProgressTracked(
        articleShortId: String,
        socialHeadline: String,
        formattedAuthorNames: String,
        publishedDateTimestamp: Long,
        shareUrl: String,
        scrollProgress: ScrollProgress,
        allTags: String
    ) {
        // The ISO string feeds both the page view, where it is reformatted into a short date, and
        // the "date" parameter of the open event.
        val formattedDate = dateFormatter.toIsoString(publishedDateTimestamp)
        trackArticleDetailPageView(
            articleShortId!!, socialHeadline, formattedAuthorNames!!, formattedDate, shareUrl, allTags
        )
        val bundle = EventParamsBuilder()
            .putString("item_title", socialHeadline)
            .putString("date", formattedDate)
            .putString("url", shareUrl)
            .build()
        firebaseAnalyticsRepository.logEvent("apps_article_open", bundle)
        trackScrollProgress(articleShortId, scrollProgress)
    }

    override fun onErrorCodeReceived(errorCode: Int) {
        val bundle = EventParamsBuilder().putInt("error_code", errorCode).build()
        firebaseAnalyticsRepository.logEvent("apps_article_melsadex_fail_loading", bundle)
    }

    override fun onPageReset() {
        firebaseAnalyticsRepository.logEvent("apps_article_melsadex_ad_clicked", Bundle.EMPTY)
    }

    override fun onTopicTapped(topicName: String, orderInParent: Int) {
        val bundle = EventParamsBuilder()
            .putString("topic_name", topicName)
            .putInt("item_position", orderInParent)
            .build()
        firebaseAnalyticsRepository.logEvent("apps_gallery_open", bundle)
    }

    override fun onHeadingTapped(heading: String) {
        val bundle = EventParamsBuilder().putString("item_title", heading).build()
        firebaseAnalyticsRepository.logEvent("apps_puzzle_open", bundle)
    }

    override fun onShareUrlOpened(shareUrl: String?) {
        // Despite the nullable parameter, a null URL throws here before Chartbeat is called.
        chartbeatManager.trackArticleClosed(shareUrl!!)
    }

    companion object
}
