/*
 * Suspend callbacks tracking a video from initiation and load through ad and content start,
 * milestones, errors and completion. Each receives a UserAgent value as its data.
 */
package analytics2

import useragent.UserAgent

interface VideoAnalyticsEvents {
	suspend fun trackVideoInitiated(videoAnalyticsData: UserAgent)
	suspend fun trackVideoAdStart(videoAnalyticsData: UserAgent)
	suspend fun trackVideoContentStart(videoAnalyticsData: UserAgent)
	suspend fun trackVideoError(videoAnalyticsData: UserAgent, error: String?)
	suspend fun trackVideoMilestones(videoAnalyticsData: UserAgent, percentage: Int)
	suspend fun trackVideoCompleted(videoAnalyticsData: UserAgent)
	suspend fun trackVideoLoad(videoAnalyticsData: UserAgent)

}
