package media

/** A track the playback controller plays: its id, the URL of its audio and where to go on from. */
data class PlaybackTrack(
    val id: String,
    val url: String,
    val position: Long = 0L,
)
