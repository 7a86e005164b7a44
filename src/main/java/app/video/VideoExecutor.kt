/*
 * Base executor for video screens that builds one UserAgent record from a VideoInput and sends it
 * with each analytics event. initVideo must run before any track method, because every track
 * method reads the lateinit record. Each event is sent in its own coroutine launched on the
 * inherited scope, so the track methods return without waiting for analytics.
 */
package app.video

import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.launch
import com.jaltevio.domain.model.Topic
import com.jaltevio.video.util.VideoInput
import analytics2.VideoAnalyticsEvents
import config.teaser.FlavorConfig
import mvi.BaseExecutor
import useragent.UserAgent
import util.StringUtils

abstract class VideoExecutor<In : Any, Bs : Any, Se : Any, Msg : Any, Side : Any>(
    private val mainContext: CoroutineDispatcher,
    private val analytics: VideoAnalyticsEvents,
    private val flavorConfig: FlavorConfig
) : BaseExecutor<In, Bs, Se, Msg, Side>(mainContext) {

    lateinit var videoAnalyticsData: UserAgent

    /**
     * Reading this before initVideo throws UninitializedPropertyAccessException.
     */
    val videoData: UserAgent get() = videoAnalyticsData

    fun initVideo(videoInput: VideoInput) {
        videoAnalyticsData = UserAgent(flavorConfig.appVersion).apply {
            mimeType = videoInput.video.mimeType
            language = videoInput.video.language
            carrier = videoInput.video.carrier
            // Passes the networks list to StringUtils.join with a comma separator, so that the
            // record holds a single string.
            network = StringUtils.join(videoInput.video.networks, ",")
            title = videoInput.player.title
            // Height is always 0, while width comes from the player.
            height = 0
            width = videoInput.player.width
            // When the topic is null, region and deviceId become empty strings instead of null.
            region = videoInput.topic?.name ?: ""
            deviceId = videoInput.topic?.ads?.videoAdId ?: ""
            // Calls the subclass's getPlayerType while the record is being built.
            version = getPlayerType()
        }
        // Runs only after the apply block has finished, so the initiated event carries the fully
        // filled record.
        trackVideoInitiated()

    }

    private fun trackVideoInitiated() {
        scope.launch {
            analytics.trackVideoInitiated(videoAnalyticsData)
        }
    }

    fun trackVideoLoad() {
        scope.launch {
            analytics.trackVideoLoad(videoAnalyticsData)
        }
    }

    open fun trackVideoCompleted() {
        scope.launch {
            analytics.trackVideoCompleted(videoAnalyticsData)
        }
    }

    open fun trackVideoContentStart() {
        scope.launch {
            analytics.trackVideoContentStart(videoAnalyticsData)
        }
    }

    open fun trackVideoError(message: String) {
        scope.launch {
            analytics.trackVideoError(videoAnalyticsData, message)
        }
    }
    abstract fun getPlayerType(): String
}
