// Stand-in for the tv.melsadex in-read video ad SDK's consent framework version (the SDK is not served).
package tv.melsadex.sdk.utils.userConsent

enum class TCFVersion { V2 }
