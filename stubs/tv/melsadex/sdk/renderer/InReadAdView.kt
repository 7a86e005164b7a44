// Stand-in for the tv.melsadex in-read video ad SDK's ad view (the SDK is not served; no ad is ever shown).
package tv.melsadex.sdk.renderer

import android.content.Context
import android.widget.FrameLayout

class InReadAdView(context: Context) : FrameLayout(context)
