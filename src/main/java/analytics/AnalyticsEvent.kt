package analytics

import android.os.Bundle

class AnalyticsEvent(baseData: Bundle?) {
    companion object {
        // Maximum length for tag keys
        private const val MAX_TAG_KEY_LENGTH = 40

        // Maximum length for tag values
        private const val MAX_TAG_VALUE_LENGTH = 100

        /**
         * Null and empty both become "NOT-SET-IN-APP", so a blank field is sent as that marker
         * rather than omitted.
         */
        private fun truncate(input: String?, maxLength: Int): String {
            return when {
                input == null || input.isEmpty() -> "NOT-SET-IN-APP"
                // Cuts to the first maxLength chars; e.g. a 150-char value keeps chars 0..99, and
                // a 45-char key keeps 40.
                input.length > maxLength -> input.substring(0, maxLength)
                else -> input
            }
        }

        /**
         * Keys cap at 40 chars, so two long keys sharing their first 40 chars overwrite each other
         * in put.
         */
        fun truncateKey(key: String?): String = truncate(key, MAX_TAG_KEY_LENGTH)

        fun truncateValue(value: String?): String = truncate(value, MAX_TAG_VALUE_LENGTH)
    }

    /**
     * Allows event-specific values to be set.
     */
    val bundle = Bundle(baseData)

    /**
     * Despite the name, this only truncates; the value is stored as-is within 100 chars, with null
     * or empty replaced by the marker.
     */
    private fun putEncoded(key: String, value: String?) {
        bundle.putString(key, truncateValue(value))
    }

    fun setVideoPlayer(videoPlayer: String?) = putEncoded("videoPlayer", videoPlayer)

    fun setVideoTitle(videoTitle: String?) = putEncoded("videoTitle", videoTitle)

    /**
     * Unlike the named setters, this also truncates the key, for caller-supplied keys.
     */
    fun put(key: String, value: String?) {
        bundle.putString(truncateKey(key), truncateValue(value))
    }

    /**
     * List of tags.
     */
    fun setAllTags(tags: String?) = putEncoded("allTags", tags)

    /**
     * Short ID of the article.
     */
    fun setArticleId(articleShortId: String?) = putEncoded("articleId", articleShortId)

    /**
     * View mode of the article.
     */
    fun setArticleViewMode(articleViewMode: String?) = putEncoded("articleViewMode", articleViewMode)

    /**
     * Author on content pages.
     */
    fun setAuthorName(authorName: String?) = putEncoded("authorName", authorName)

    /**
     * Channel, stored as the section.
     */
    fun setSection(channel: String?) = putEncoded("section", channel)

    /**
     * Headline on content pages.
     */
    fun setHeadline(headline: String?) = putEncoded("headline", headline)

    /**
     * If link opens up in an in app browser.
     */
    fun setInAppBrowserLaunch(inAppBrowserLaunch: String?) = putEncoded("inAppBrowserLaunch", inAppBrowserLaunch)

    fun setObjectType(objectType: String?) = putEncoded("objectType", objectType)

    /**
     * Name of the tracked page.
     */
    fun setPageName(pageName: String?) = putEncoded("pageName", pageName)

    /**
     * Placement of the video player on the page.
     */
    fun setPlayerPlacement(playerPlacement: String?) = putEncoded("playerPlacement", playerPlacement)

    fun setPrimaryTag(primaryTag: String?) = putEncoded("primaryTag", primaryTag)

    fun setPublishDate(publishDate: String?) = putEncoded("publishDate", publishDate)

    fun setVideoAdStart(videoAdStart: String?) = putEncoded("videoAdStart", videoAdStart)

    fun setVideoContentComplete(videoContentComplete: String?) = putEncoded("videoContentComplete", videoContentComplete)

    /**
     * Video duration range.
     */
    fun setVideoContentDuration(videoDurationRange: String?) = putEncoded("videoContentDuration", videoDurationRange)

    fun setVideoContentStart(videoContentStart: String?) = putEncoded("videoContentStart", videoContentStart)

    /**
     * Video duration.
     */
    fun setVideoDuration(videoDuration: String?) = putEncoded("videoDuration", videoDuration)

    /**
     * Video error code.
     */
    fun setVideoError(videoError: String?) = putEncoded("videoError", videoError)

    /**
     * Message pertaining to video error.
     */
    fun setVideoErrorMessage(videoErrorMessage: String?) = putEncoded("videoErrorMessage", videoErrorMessage)

    fun setVideoId(videoId: String?) = putEncoded("videoId", videoId)

    /**
     * How the user initiated the video.
     */
    fun setVideoInitiate(videoInitate: String?) = putEncoded("videoInitate", videoInitate)

    /**
     * On what button user pressed to start the video.
     */
    fun setVideoInitiateMethod(videoInitiateMethod: String?) = putEncoded("videoInitiateMethod", videoInitiateMethod)

    fun setVideoLoad(videoLoad: String?) = putEncoded("videoLoad", videoLoad)
}
