/*
 * Translates each AdType variant into the two inputs AdManagerLoader needs before loading: the
 * list of sizes an ad view may accept and the request sent with it.
 */
package app.ads

import android.annotation.SuppressLint
import com.google.android.gms.ads.AdSize
import com.google.android.gms.ads.admanager.AdManagerAdRequest
import ads.AdType
import ads.AdType.BannerAd
import ads.AdType.LeaderBoardAd
import ads.AdType.MpuAd
import ads.AdType.NoAd

@SuppressLint("VisibleForTests")
fun AdType.toAdSizes(): Array<AdSize> = when (this) {
    // NoAd and MpuAd accept the same three sizes; the 1x1 entry lets a placeholder creative fill,
    // which the loader then treats as a failed load.
    NoAd -> arrayOf(
            AdSize.MEDIUM_RECTANGLE,
            AdSize.BANNER,
            AdSize(1, 1)
    )

    is MpuAd -> arrayOf(
            AdSize.MEDIUM_RECTANGLE,
            AdSize.BANNER,
            AdSize(1, 1)
    )

    is BannerAd -> arrayOf(AdSize.BANNER)
    is LeaderBoardAd -> arrayOf(AdSize.BANNER)
}

fun AdType.toAdRequest(): AdManagerAdRequest = when (this) {
    NoAd -> AdRequestFactory.buildHomeRequest()

    is MpuAd -> AdRequestFactory.buildArticleRequest(
            allTags = allTags,
            articleId = articleId
    )

    is BannerAd -> AdRequestFactory.buildRequest(
            allTags = allTags,
            articleId = articleId
    )

    is LeaderBoardAd -> AdRequestFactory.buildStickyRequest(
            allTags = allTags,
            articleId = articleId
    )
}
