/*
 * Groups a current offset, the full offset list and two ad id strings.
 */
package app.newsfeed

data class LatestNewsTopic(val currentOffset: String,
                           val allOffsets: List<String>,
                           val adId: String,
                           val videoAdId: String)
