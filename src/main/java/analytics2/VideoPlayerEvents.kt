/*
 * Player callbacks for play, pause, replay, ending, buffering, muting and minutes played.
 */
package analytics2

interface VideoPlayerEvents {
    fun onPlay()
    fun onPause()
    fun onReplay(playFromBeginning: Boolean)
    fun onVideoEnded()
    fun onBuffering()
    fun onMinutesPlayed(minutesPlayed: Int)
    fun onMuted()
}
