/*
 * Immutable error value holding a numeric code and message; outside this class it is created only
 * through create.
 */
package playback

class PlaybackError private constructor(
    val code: Int,
    val message: String
) {
    companion object{
        fun create(code: Int, message: String): PlaybackError {
            return PlaybackError(code, message)
        }
    }
}
