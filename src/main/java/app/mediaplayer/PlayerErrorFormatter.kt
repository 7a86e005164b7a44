/*
 * Turns a playback error state into one generic localized player_error message, and logs the error
 * code and message first.
 */
package app.mediaplayer

import android.content.Context
import android.support.v4.media.session.PlaybackStateCompat
import logging.Logger
import podcast.R

class PlayerErrorFormatter(private val context: Context) {

    /**
     * The code and message reach only the log, so the returned text is the same for every error.
     */
    private fun formatError(errorCode: Int, errorMessage: CharSequence): String {
        Logger.info("Error: %s, %s", errorCode, errorMessage)
        return context.resources.getString(R.string.player_error)
    }

    fun format(state: PlaybackStateCompat): String {
        return formatError(state.errorCode, state.errorMessage)
    }
}
