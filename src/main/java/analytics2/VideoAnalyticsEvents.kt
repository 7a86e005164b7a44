package analytics2

import useragent.UserAgent

/**
 * Video callbacks, each passed a UserAgent, all suspending.
 */
interface VideoAnalyticsEvents {
	suspend fun onVideoResumed(videoAnalyticsData: UserAgent)
	suspend fun onVideoPaused(videoAnalyticsData: UserAgent)
	suspend fun onVideoStarted(videoAnalyticsData: UserAgent)
	suspend fun onVideoErrored(videoAnalyticsData: UserAgent, error: String?)
	suspend fun onVideoProgressed(videoAnalyticsData: UserAgent, percentage: Int)
	suspend fun onVideoEnded(videoAnalyticsData: UserAgent)
	suspend fun onVideoBuffered(videoAnalyticsData: UserAgent)

}
