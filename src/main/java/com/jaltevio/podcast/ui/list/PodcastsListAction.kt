/*
 * Holds the podcast list store's one start-up action, which carries no data.
 */
package com.jaltevio.podcast.ui.list

/** What the podcast list store's bootstrapper hands its executor when the store starts. */
sealed class PodcastsListAction {
    data object FetchPodcasts : PodcastsListAction()
}
