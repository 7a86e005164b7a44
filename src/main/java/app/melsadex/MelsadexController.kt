/*
 * Decides whether an article gets the in-read ad by the flavor's placement id alone, and builds
 * the loader that requests the ad. createAdLoader first wires the subscription button to post an
 * ad-free click onto the caller's relay. It then passes the slot, button, placement id, slot URL,
 * analytics listener and stored consent values to InReadAdLoader. The consent values are read on
 * each call, so a loader built after consent changes gets the new ones.
 */
package app.melsadex

import android.content.SharedPreferences
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import ads.inread.InReadAdLoader
import ads.inread.InReadAnalyticsListener
import com.jaltevio.article.ui.detail.DetailEvent
import com.jaltevio.domain.model.ArticleUi
import com.jaltevio.domain.util.SubscriptionTrigger
import config.teaser.FlavorConfig
import relay.EventRelay

/**
 * The article's in-read video ad: whether an article shows it, and the loader that requests it into
 * the article's ad slot with the user's stored consent (the IAB consent string and CMP id that the
 * consent form keeps in [consentPreferences]).
 */
class MelsadexController(
    private val flavorConfig: FlavorConfig,
    private val analyticsListener: InReadAnalyticsListener,
    private val consentPreferences: SharedPreferences,
) {

    /** Only a flavour with an in-read placement shows the ad. */
    fun isEnabled(articleUi: ArticleUi): Boolean = flavorConfig.melsadexPlacementId > 0

    /**
     * Requests the ad into [adSlot] at once. The subscription button under the ad asks for the
     * ad-free subscription.
     */
    fun createAdLoader(
        adContainer: ViewGroup,
        adSlot: FrameLayout,
        subscriptionButton: View,
        hasSubscriptionEnabled: Boolean,
        slotUrl: String?,
        clicks: EventRelay<DetailEvent>,
    ): InReadAdLoader {
        // Replaces any listener the button had; each tap posts one SubscriptionTriggerClicked
        // event.
        subscriptionButton.setOnClickListener {
            clicks.onNext(DetailEvent.SubscriptionTriggerClicked(SubscriptionTrigger.AD_FREE))
        }
        // A missing consent string is passed as empty and a missing CMP id as 0, so neither
        // consent value is ever null.
        return InReadAdLoader(
            adSlot,
            subscriptionButton,
            hasSubscriptionEnabled,
            flavorConfig.melsadexPlacementId,
            slotUrl,
            analyticsListener,
            consentPreferences.getString(CONSENT_STRING_KEY, null).orEmpty(),
            consentPreferences.getInt(CMP_SDK_ID_KEY, 0),
        )
    }

    private companion object {
        /**
         * The key names that the IAB TCF standard uses for the TC string and the CMP SDK id.
         */
        const val CONSENT_STRING_KEY = "IABTCF_TCString"
        const val CMP_SDK_ID_KEY = "IABTCF_CmpSdkID"
    }
}
