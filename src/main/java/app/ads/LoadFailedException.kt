/*
 * Failed-load error that keeps the ad view that failed.
 */
package app.ads

import com.google.android.gms.ads.admanager.AdManagerAdView

class LoadFailedException(
        val adView: AdManagerAdView
) : Exception()
