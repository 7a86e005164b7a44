package analytics.tracking

import analytics.AnalyticsEvent
import app.util4.EventParamsBuilder
import analytics2.VideoAnalyticsEvents
import androidx.annotation.VisibleForTesting
import androidx.core.util.Pair
import useragent.UserAgent

class VideoAnalyticsAccessor(private val firebaseAnalyticsRepository: FirebaseAnalyticsRepository) :
    VideoAnalyticsEvents {
    override suspend fun trackVideoCompleted(videoAnalyticsData: UserAgent) {
        firebaseAnalyticsRepository.logEvent(
            "apps_video_completed", EventParamsBuilder()
                .putString("item_title", videoAnalyticsData.title)
                .build()
        )
        getTrackVideoData(videoAnalyticsData).also {
            it.setVideoContentComplete("1")
            logVideoEvent("video_completed", it)
        }
    }

    override suspend fun trackVideoError(videoAnalyticsData: UserAgent, error: String?) {
        getTrackVideoData(videoAnalyticsData).also {
            it.setVideoError("1")
            // A null error is sent as an empty message.
            it.setVideoErrorMessage(error.orEmpty())
            logVideoEvent("video_error", it)
        }
        firebaseAnalyticsRepository.logEvent(
            "apps_video_error", EventParamsBuilder().putString("video_error", error)
                .putString("item_title", videoAnalyticsData.title)
                .build()
        )
    }

    override suspend fun trackVideoLoad(videoAnalyticsData: UserAgent) {
        getTrackVideoData(videoAnalyticsData).also {
            it.setVideoLoad("1")
            logVideoEvent("video_load", it)
        }
    }

    override suspend fun trackVideoContentStart(videoAnalyticsData: UserAgent) {
        getTrackVideoData(videoAnalyticsData).also {
            it.setVideoContentStart("1")
            logVideoEvent("video_start", it)
        }
        firebaseAnalyticsRepository.logEvent(
            "apps_video_start", EventParamsBuilder()
                .putString("topic_name", videoAnalyticsData.region)
                .putInt("item_position", videoAnalyticsData.height)
                .putString("item_title", videoAnalyticsData.title)
                .putString("video_player_id", videoAnalyticsData.version)
                .build()
        )
    }

    override suspend fun trackVideoMilestones(videoAnalyticsData: UserAgent, percentage: Int) {
        getTrackVideoData(videoAnalyticsData).also {
            // Milestone events carry the initiate flag, not a milestone-specific flag.
            it.setVideoInitiate("1")
            // The percentage is inserted as written, so 25 produces the event name
            // "videoContent25Percent".
            val eventName = String.format(
                "videoContent%sPercent",
                percentage
            )

            logVideoEvent(eventName, it)
        }
    }

    override suspend fun trackVideoInitiated(videoAnalyticsData: UserAgent) {
        getTrackVideoData(videoAnalyticsData).also {
            it.setVideoInitiate("1")
            logVideoEvent("video_initiated", it)
        }
    }

    override suspend fun trackVideoAdStart(videoAnalyticsData: UserAgent) {
        firebaseAnalyticsRepository.logEvent(
            "apps_video_ad_start", EventParamsBuilder()
                .putString("item_title", videoAnalyticsData.title)
                .build()
        )
        getTrackVideoData(videoAnalyticsData).also {
            it.setVideoAdStart("1")
            logVideoEvent("video_ad_start", it)
        }
    }

    private fun logVideoEvent(eventName: String, data: AnalyticsEvent) {
        // Page name, section and view mode are applied here, after the per-event flag is set, so
        // every video event shares them. The repository's current page is also set to "Video" as a
        // side effect of each call.
        data.setPageName(firebaseAnalyticsRepository.flavorName + ":Video")
        data.setSection(firebaseAnalyticsRepository.menuName)
        firebaseAnalyticsRepository.currentPage = "Video"
        data.setArticleViewMode("InApp")
        firebaseAnalyticsRepository.logEvent(eventName, data.bundle)
    }

    /**
     * A fresh AnalyticsEvent is built on every call, so flags set for one event do not carry over
     * to the next.
     */
    private suspend fun getTrackVideoData(videoAnalyticsData: UserAgent): AnalyticsEvent {
        return firebaseAnalyticsRepository.createAnalyticsData().apply {
            setObjectType("Article")
            setArticleId(videoAnalyticsData.mimeType)
            setHeadline(videoAnalyticsData.language)
            setVideoTitle(videoAnalyticsData.title)
            setVideoId(videoAnalyticsData.deviceId)
            // The same height value is sent as the player placement here and as item_position in
            // apps_video_start.
            setPlayerPlacement(videoAnalyticsData.height.toString())
            setVideoInitiateMethod("tap")
            // Width is sent both as the raw duration and as its 30-second bucket.
            setVideoDuration(videoAnalyticsData.width.toString())
            setVideoContentDuration(formatDurationRange(videoAnalyticsData.width))
            setVideoPlayer(videoAnalyticsData.userAgentString())
        }
    }

    /**
     * Formats the duration of a video into a range string.
     *
     * This function takes the duration of a video in seconds and converts it into a string
     * representing a range. The range is calculated by dividing the duration into 30-second intervals.
     *
     * For example:
     * - If the video duration is 0 or null, the function returns an empty string.
     * - If the video duration is 28 seconds, the function returns "0 - 30".
     * - If the video duration is 32 seconds, the function returns "31 - 60".
     *
     * @param videoDuration The duration of the video in seconds.
     * @return A string representing the range of the video duration.
     */
    @VisibleForTesting
    private fun formatDurationRange(videoDuration: Int?): String {
        // A zero duration yields an empty string instead of the "0 - 30" bucket.
        return if (videoDuration != null && videoDuration != 0) {
            val duration = videoDurationRange(videoDuration)
            "${duration.first} - ${duration.second}"
        } else {
            ""
        }
    }

    /**
     * Calculates the duration range of a video.
     *
     * This function takes the duration of a video in seconds and calculates the range of the duration.
     *
     * For example, if the video duration is 12 seconds, the range would be 0 to 30 seconds.
     * If the duration is 32 seconds, the range would be 31 to 60 seconds.
     * If the duration is 60 seconds, the range would be 31 to 60 seconds.
     * The range is inclusive. If the duration falls exactly on the border of a range, the function will return that range.
     *
     * @param videoDuration The duration of the video in seconds.
     * @return A Pair<Int, Int> containing the start and end of the duration range. The start and end are inclusive.
     */
    private fun videoDurationRange(videoDuration: Int): Pair<Int, Int> {
        // Buckets are 30 seconds wide with an inclusive upper bound. For 75 this gives 2.5, bucket
        // "61 - 90". For 60 it gives 2.0, bucket "31 - 60". A duration of 30 or less gives a
        // quotient of at most 1, so it lands in "0 - 30".
        val countDuration = videoDuration / 30F
        return if (countDuration > 1) {
            var duration = countDuration.toInt()
            var end = duration * VIDEO_CONTENT_DURATION_SPLIT
            var start = end + VIDEO_CONTENT_DURATION_SPLIT
            // An exact multiple of 30 is the top of the lower bucket, so the bucket is moved back
            // one step. For 90, the start of "91 - 120" becomes the start of "61 - 90".
            if (videoDuration % VIDEO_CONTENT_DURATION_SPLIT == 0) {
                end = (duration - 1) * VIDEO_CONTENT_DURATION_SPLIT
                start = end + VIDEO_CONTENT_DURATION_SPLIT
            }
            // The lower bound is one past the previous bucket's top, so neighbouring buckets never
            // share a value. For 45 the result is "31 - 60", not "30 - 60".
            end += 1
            // The variable names are swapped relative to their use: "end" holds the lower bound
            // and is placed first, and "start" holds the upper bound and is placed second.
            Pair(end, start)
        } else {
            Pair(0, VIDEO_CONTENT_DURATION_SPLIT)
        }
    }

    companion object {
        private const val VIDEO_CONTENT_DURATION_SPLIT = 30
    }
}
