// Stand-in for the tv.melsadex in-read video ad SDK's creative asset kind (the SDK is not served).
package tv.melsadex.sdk.core.model

enum class AssetType
