/*
 * Init is a single object with no data.
 */
package com.jaltevio.video.youtube

/** Actions of the YouTube store: Init asks for the player's licence on start. */
sealed class YoutubeAction {
    object Init : YoutubeAction()
}
