/*
 * Classifies an intent by whether it carries the media description extra.
 */
package media

import android.content.Intent

/**
 * Tells intents that open a podcast episode apart from others. Such an intent carries the
 * episode's MediaDescriptionCompat under "mediaDescription", as the media notification and the
 * mini player put it there.
 */
object MediaIntentChecker {

    private const val MEDIA_DESCRIPTION_KEY = "mediaDescription"

    /**
     * A null intent, or one without the extra, gives false.
     */
    fun isMediaIntent(intent: Intent?): Boolean = intent?.hasExtra(MEDIA_DESCRIPTION_KEY) == true
}
