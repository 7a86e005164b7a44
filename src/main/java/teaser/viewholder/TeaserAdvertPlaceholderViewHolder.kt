/*
 * Fills a card with an in-house ad layout on each bind, rotating through the layouts from
 * getHouseadIds. It also offers a subscription button whose clicks become ad-free Subscription
 * events. The rotation index lives in the companion object, so all instances share it and it
 * advances once per bind across them. The button is found lazily, and its visibility is set from
 * the constructor flag the first time removeAdClicks asks for it.
 */
package teaser.viewholder

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import app.theme.res.AppIdRes
import app.topic.ui.SubscriptionEvent
import app.topic.ui.TeaserSpecHolder
import app.ui.widgets.getHouseadIds
import com.google.android.material.button.MaterialButton
import com.google.android.material.card.MaterialCardView
import com.jaltevio.domain.util.SubscriptionTrigger
import belrabex.coroutines.throttleFirst
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.map
import ui.ext.setInvisible
import ui.ext.setVisible
import reactivecircus.flowbinding.android.view.clicks

class TeaserAdvertPlaceholderViewHolder(
    view: View,
    showSubscriptionButton: Boolean
) : TeaserViewHolder(view) {

    private val adCardView = view.findViewById<MaterialCardView>(AppIdRes.mcvAdView)
    /**
     * The visibility flag is applied only on first access. Until then the button keeps the
     * visibility given by its layout.
     */
    private val subscriptionButtonLazy =
        lazy {
            view.findViewById<MaterialButton>(AppIdRes.btnSubscription).apply {
                if (showSubscriptionButton) setVisible() else setInvisible()
            }
        }

    init {
        view.findViewById<View>(AppIdRes.tvAdTitle).visibility = View.VISIBLE
    }

    /**
     * Removing the old children first means a recycled card shows only the newest ad. The card's
     * size is reset to wrap that ad.
     */
    private fun attachAdView(parentView: MaterialCardView, inHouseAdView: View) {
        parentView.removeAllViews()
        parentView.addView(inHouseAdView)
        parentView.layoutParams.height = ViewGroup.LayoutParams.WRAP_CONTENT
        parentView.layoutParams.width = ViewGroup.LayoutParams.WRAP_CONTENT
    }

    private fun getSubscriptionButton(): View = subscriptionButtonLazy.value

    override fun bind(item: TeaserSpecHolder, position: Int, payloads: List<Any>) {
        attachAdView(adCardView, inflateNextLayout(adCardView))
    }

    /**
     * Each click maps to an AD_FREE trigger with the position read at click time. Rapid taps are
     * thinned by throttleFirst(1000).
     */
    fun removeAdClicks(): Flow<SubscriptionEvent> = getSubscriptionButton().clicks().throttleFirst(1000).map {
        SubscriptionEvent.Subscription(itemView, bindingAdapterPosition, SubscriptionTrigger.AD_FREE)
    }

    companion object {
        private var rotationIndex = 0
        private val layoutIds = getHouseadIds()
        private val layoutCount = layoutIds.size

        // Inflates the next in-house ad layout, cycling through all of them in turn
        fun inflateNextLayout(parentView: ViewGroup): View {
            val inflater = LayoutInflater.from(parentView.context)
            // Example: with three layouts, successive calls inflate indexes 0, 1, 2, then wrap
            // back to 0.
            val item = inflater.inflate(layoutIds[rotationIndex], parentView, false)
            rotationIndex += 1
            if (rotationIndex >= layoutCount) rotationIndex = 0
            return item
        }
    }
}
