package analytics

import analytics2.ArticleIdentity
import android.content.Context
import android.net.Uri
import com.chartbeat.androidsdk.Tracker
import logging.Logger

class ChartbeatTracker(
        private val context: Context,
        config: ArticleIdentity,
        private val appDomain: String
) {
    companion object {
        // Our Chartbeat uid.
        private const val UID: String = "YOUR_CHARTBEAT_UID"
    }

    /**
     * Bookmarks association.
     */
    private fun bookmarksUrl() = buildUri("/nativeapp/bookmarks").build().toString()

    /**
     * Topic association.
     */
    private fun topicUrl(topicKey: String) = buildUri("/nativeapp/section/")
            .appendPath(topicKey)
            .build()
            .toString()

    /**
     * Creates a URI builder object.
     */
    private fun buildUri(path: String) = Uri.Builder()
            .scheme("https")
            .authority(appDomain)
            .path(path)

    /**
     * Notify Chartbeat that a user has closed an active article.
     */
    fun trackArticleClosed(articleUrl: String) {
        Logger.log("trackArticleClosed: $articleUrl")
        Tracker.userLeftView(articleUrl)
    }

    /**
     * Notify Chartbeat that a user has launched an active article.
     * @param articleUrl article to be tracked
     * @param articleTitle used to identify the article
     */
    fun trackArticleOpened(articleUrl: String, articleTitle: String, authors: String, topicKey: String) {
        Logger.log("trackArticleOpened: $articleUrl, $articleTitle, $topicKey, $authors")
        // The view is opened before sections and authors are set, so those values attach to this
        // article's view.
        Tracker.trackView(context, articleUrl, articleTitle)
        Tracker.setSections(topicKey)
        Tracker.setAuthors(authors)
    }

    /**
     * Notify Chartbeat that the user has arrived from a push notification.
     */
    fun trackPushNotification(token: String) {
        Logger.log("trackPushNotification: $token")
        Tracker.setPushReferrer(token)
    }

    /**
     * Notify Chartbeat that the user has opened the Saved Articles screen.
     */
    fun trackSavedArticlesOpened() {
        Logger.log("trackSavedArticlesOpened: ${bookmarksUrl()}")
        Tracker.trackView(context, bookmarksUrl(), "Bookmarks - App")
    }

    /**
     * Track when a user has opened a topic screen.
     */
    fun trackTopicOpened(topicKey: String, topicName: String) {
        Logger.log("trackTopicOpened: ${topicUrl(topicKey)}, $topicName")
        Tracker.trackView(context, topicUrl(topicKey), "$topicName - App")
        // Sections and authors are cleared because the Tracker keeps the values set by the last
        // article view; without this a topic screen would inherit them.
        Tracker.setSections("")
        Tracker.setAuthors("")
    }

    /**
     * Notify Chartbeat of a change in user authentication state.
     */
    fun trackUserAuthentication(isLoggedIn: Boolean) {
        Logger.log("trackUserAuthentication: $isLoggedIn")
        if (isLoggedIn) Tracker.setUserLoggedIn() else Tracker.setUserAnonymous()
    }

    /**
     * Track a signal from the user.
     */
    fun trackUserInteraction() {
        Logger.log("trackUserInteraction")
        Tracker.userInteracted()
    }

    /**
     * Start the Chartbeat tracker.
     */
    init {
        // The tracker is set up in the constructor, so every track method below assumes a
        // ChartbeatTracker was built before it is called.
        Logger.log("Initialising Chartbeat")

        // Start Chartbeat tracking.
        Tracker.setupTracker(UID, config.articleId, context)
        // An empty app referrer is set at startup; a push arrival later overrides it through
        // trackPushNotification.
        Tracker.setAppReferrer("")
    }
}
