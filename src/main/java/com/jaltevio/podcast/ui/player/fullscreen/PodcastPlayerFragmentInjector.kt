/*
 * Declares one call that takes the player fragment and injects it; the caller casts its component
 * to this type first.
 */
package com.jaltevio.podcast.ui.player.fullscreen

/** Implemented by the app's component; the player's base casts its component to it. */
interface PodcastPlayerFragmentInjector {
    fun injectPodcastPlayerFragment(podcastPlayerFragment: PodcastPlayerFragment)
}
