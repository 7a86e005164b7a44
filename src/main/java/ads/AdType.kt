/*
 * Closed set of ad kinds: none, or banner, MPU and leaderboard slots, each carrying tags and an
 * article id.
 */
package ads

sealed class AdType {
    object NoAd: AdType()
    data class BannerAd(val allTags: String, val articleId: String) : AdType()
    data class MpuAd(val allTags: String, val articleId: String) : AdType()
    data class LeaderBoardAd(val allTags: String, val articleId: String) : AdType()
}
