package ads2

import ads.AdType
import ads.AdView
import w2.d_2

interface AdLoader {
  /**
   * Failures come back in the result rather than being thrown.
   */
  suspend fun loadAd(adUnitId: String, adType: AdType): d_2<AdView, Throwable>
}
