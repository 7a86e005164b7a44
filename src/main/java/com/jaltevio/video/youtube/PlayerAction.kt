package com.jaltevio.video.youtube

/**
 * Sealed Class with action for the YouTube player
 */
sealed class PlayerAction {
    /**
     * Only one action exists; the license string is carried as given.
     */
    data class SetupPlayer(val license: String) : PlayerAction()
}
