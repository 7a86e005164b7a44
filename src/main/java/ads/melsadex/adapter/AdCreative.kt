/*
 * Closed set of ad creatives exposing asset type, video flag and ratio percent.
 */
package ads.melsadex.adapter

import tv.melsadex.sdk.core.model.AssetType

internal sealed class AdCreative {
    abstract val assetType: AssetType
    abstract fun isVideo(): Boolean
    abstract fun getRatioPercent(): Int
}
