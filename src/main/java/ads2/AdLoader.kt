/*
 * Suspends to load one ad for a unit id and type, returned as a Result.
 */
package ads2

import ads.AdType
import ads.AdView
import result.Result

interface AdLoader {
  suspend fun loadAd(adUnitId: String, adType: AdType): Result<AdView, Throwable>
}
