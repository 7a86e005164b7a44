/*
 * Turns a NavFlow value into a navigation call on a held NavController, using the
 * MainNavDirections factories to build each action. setNavController must be called first. The
 * controller is a lateinit field, so calling navigate before that throws
 * UninitializedPropertyAccessException. Every branch calls navigate directly, so an action that
 * the current destination can't take is left for NavController to reject.
 */
package app.navigation2

import androidx.navigation.NavController

class NavigationHandler {
    /**
     * Replaced on each setNavController call; whichever controller was set last is used by every
     * later navigate.
     */
    private lateinit var navController: NavController

    fun setNavController(navController: NavController) {
        this.navController = navController
    }

    /**
     * Object flows map to argument-free actions. The is branches copy the flow's properties into
     * the matching factory, in the order of that factory's parameters.
     */
    fun navigate(navigationFlow: NavFlow) {
        when (navigationFlow) {
            // Object branches match by equality against the NavFlow instance, and each one
            // produces an ActionOnlyNavDirections with an empty Bundle.
            NavFlow.HomeFeedFlow -> navController.navigate(MainNavDirections.homeFeed())
            NavFlow.SavedArticlesFlow -> navController.navigate(MainNavDirections.savedArticles())
            NavFlow.EditFlow -> navController.navigate(MainNavDirections.edit())
            NavFlow.MyAccountFlow -> navController.navigate(MainNavDirections.myAccount())
            NavFlow.PodcastFlow -> navController.navigate(MainNavDirections.podcast())
            NavFlow.MyNewsFlow -> navController.navigate(MainNavDirections.myNews())
            is NavFlow.AuthFlow ->
                navController.navigate(
                    MainNavDirections.auth(
                        navigationFlow.ssoEventOrigin,
                        navigationFlow.authEntry
                    )
                )
            is NavFlow.SingleArticleFlow ->
                navController.navigate(
                    MainNavDirections.singleArticle(
                        navigationFlow.articleUi,
                        navigationFlow.redirectToComments,
                        navigationFlow.welveRixIndex,
                        navigationFlow.teaserPosition
                    )
                )
            is NavFlow.SingleTopicFlow ->
                navController.navigate(
                    MainNavDirections.singleTopic(
                        navigationFlow.topicKey,
                        navigationFlow.activityTitle,
                        navigationFlow.position
                    )
                )
            is NavFlow.SubscriptionFlow ->
                navController.navigate(
                    MainNavDirections.subscription(navigationFlow.subscriptionTrigger)
                )
            is NavFlow.SinglePodcastFlow ->
                navController.navigate(
                    MainNavDirections.singlePodcast(
                        navigationFlow.podcastShowId, navigationFlow.duration,
                        navigationFlow.publishedDate, navigationFlow.isExplicit,
                        navigationFlow.openedFromCard, navigationFlow.isMiniPlayerVisible,
                        navigationFlow.mediaDescription
                    )
                )
            is NavFlow.SingleEpisodeFlow ->
                navController.navigate(
                    MainNavDirections.singleEpisode(
                        navigationFlow.podcastShowId, navigationFlow.openedFromCard,
                        navigationFlow.isMiniPlayerVisible, navigationFlow.mediaDescription
                    )
                )
            NavFlow.PremiumFlow -> navController.navigate(MainNavDirections.premium())
            NavFlow.PodcastFlow -> navController.navigate(MainNavDirections.podcast())
        }
    }
}
