/*
 * Play is the only case, so a when over this type needs a single branch.
 */
package com.jaltevio.podcast.ui.player.fullscreen

/** What the player store's bootstrapper hands its executor when the player screen opens. */
sealed class PodcastPlayerAction {
    data object Play : PodcastPlayerAction()
}
