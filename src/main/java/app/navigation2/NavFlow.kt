/*
 * Defines the closed set of destinations a FlowListener can be asked to navigate to. Screens
 * without input are data objects, each a single shared instance; screens needing input are data
 * classes whose fields carry it, so two requests with equal fields compare equal.
 */
package app.navigation2

import android.support.v4.media.MediaDescriptionCompat
import com.jaltevio.domain.model.ArticleUi
import com.jaltevio.domain.model.auth.AuthEntry
import com.jaltevio.domain.model.auth.SsoEventOrigin
import com.jaltevio.domain.util.SubscriptionTrigger

/**
 * Being sealed, all subclasses are declared here, so a when over NavFlow can be exhaustive without
 * an else branch.
 */
sealed class NavFlow {
    data object MyNewsFlow : NavFlow()
    data class SingleTopicFlow(val topicKey: String, val activityTitle: String, val position: Int = 0) : NavFlow()
    data class SingleEpisodeFlow(
        val openedFromCard: Boolean,
        val isMiniPlayerVisible: Boolean,
        val mediaDescription: MediaDescriptionCompat?,
        val podcastShowId: String
    ) : NavFlow()

    /**
     * Same fields as SingleEpisodeFlow plus duration, publishedDate and isExplicit;
     * mediaDescription may be null in both.
     */
    data class SinglePodcastFlow(
        val openedFromCard: Boolean,
        val isMiniPlayerVisible: Boolean,
        val mediaDescription: MediaDescriptionCompat?,
        val podcastShowId: String,
        val duration: Int,
        val publishedDate: String,
        val isExplicit: Boolean
    ) : NavFlow()

    /**
     * welveRixIndex and teaserPosition both default to 0 when omitted.
     */
    data class SingleArticleFlow(val articleUi: ArticleUi, val redirectToComments: Boolean,  val welveRixIndex: Int = 0, val teaserPosition: Int = 0) : NavFlow()
    data object HomeFeedFlow : NavFlow()
    /**
     * authEntry falls back to AuthEntry.Default when not given.
     */
    data class AuthFlow(val ssoEventOrigin: SsoEventOrigin, val authEntry: AuthEntry = AuthEntry.Default) : NavFlow()
    data object SavedArticlesFlow : NavFlow()
    data class SubscriptionFlow(val subscriptionTrigger: SubscriptionTrigger) : NavFlow()
    data object EditFlow : NavFlow()
    data object MyAccountFlow: NavFlow()
    data object PremiumFlow: NavFlow()
    data object PodcastFlow: NavFlow()
}
