/*
 * Reuses the parent's store setup for the shows screen: attach and bindMediaBrowser just delegate
 * to bindView and restoreConnection.
 */
package com.jaltevio.podcast.ui.list

import android.support.v4.media.MediaBrowserCompat
import com.arkivanov.essenty.lifecycle.Lifecycle
import kotlinx.coroutines.flow.Flow

/** The shows screen's view model: the podcast list store bound to the shows fragment. */
class PodcastsShowsListViewModel(podcastsListExecutor: PodcastsListExecutor) : PodcastsListViewModel(podcastsListExecutor) {

    /**
     * This view model has its own store, separate from the episodes screen's.
     */
    fun attach(view: PodcastsShowsListFragment, lifecycle: Lifecycle) = bindView(view, view::handleSideEffect, lifecycle)

    fun bindMediaBrowser(mediaBrowser: MediaBrowserCompat?, onConnected: Flow<Any>) = restoreConnection(mediaBrowser, onConnected)
}
