/*
 * Binds an MPU advert row by moving the advert's prebuilt view into the card container. It also
 * shows a subscription button when subscriptions are enabled. Clicks on that button are throttled
 * to one per second and become an ad-free subscription event with the current adapter position.
 */
package teaser.viewholder

import android.view.View
import android.view.ViewGroup
import androidx.cardview.widget.CardView
import app.theme.res.AppIdRes
import app.topic.ui.SubscriptionEvent
import app.topic.ui.Teaser
import app.topic.ui.TeaserAdapterClick
import app.topic.ui.TeaserSpecHolder
import com.jaltevio.domain.util.SubscriptionTrigger
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.map
import reactivecircus.flowbinding.android.view.clicks
import belrabex.coroutines.throttleFirst

class TeaserMpuAdViewHolder(
    view: View,
    private val subscriptionEnabled: Boolean
) : TeaserViewHolder(view) {

    companion object

    private var adView: CardView = itemView.findViewById(AppIdRes.mcvAdView)
    private val subscriptionButton: View = itemView.findViewById(AppIdRes.btnSubscription)

    init {
        itemView.findViewById<View>(AppIdRes.tvAdTitle).visibility = View.VISIBLE
    }

    override fun bind(item: TeaserSpecHolder, position: Int, payloads: List<Any>) {
        updateSubscriptionButton(subscriptionEnabled)

        val adItem = (item as Teaser.MpuAdvertItem)
        val adViewItem = adItem.advert.view

        // The attach step is skipped when the advert view is already the card's last child, so
        // rebinding the same advert does not remove and re-add it.
        if (!isAdViewLast(adViewItem)) {
            attachAdView(adView, adViewItem)
        }
    }

    val selectToRemoveClicks: Flow<TeaserAdapterClick>
        get() = subscriptionButton
            .clicks()
            .throttleFirst(1000L)
            .map { SubscriptionEvent.Subscription(itemView, bindingAdapterPosition, SubscriptionTrigger.AD_FREE) }

    private fun updateSubscriptionButton(enabled: Boolean) {
        subscriptionButton.setOnClickListener { }

        if (enabled) {
            subscriptionButton.visibility = View.VISIBLE
        } else {
            // INVISIBLE keeps the button's layout space, so the row keeps the same height
            // whichever way the setting goes.
            subscriptionButton.visibility = View.INVISIBLE
        }
    }

    /**
     * A null view gives false, and an empty card gives index -1, which also gives false.
     */
    private fun isAdViewLast(publisherAdView: View?) = publisherAdView?.let {
        val lastChildrenIndex = adView.childCount - 1
        lastChildrenIndex >= 0 && adView.getChildAt(lastChildrenIndex) == it
    } ?: false

    private fun attachAdView(parent: ViewGroup, view: View) {
        if (parent.childCount > 0) {
            parent.removeAllViews()
        }
        // A view can have only one parent, so it is first detached from any other container;
        // otherwise addView would throw.
        val currentParent: ViewGroup? = view.parent as? ViewGroup
        currentParent?.removeView(view)
        parent.addView(view)
    }
}
