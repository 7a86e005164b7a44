/*
 * Binds the subscription row of the Premium list. It shows the subscribed or unsubscribed group
 * with their texts. On each bind it also adds a click flow for the subscribe button to the list
 * that getSubscriptions returns.
 */
package dortevio

import android.view.View
import android.widget.TextView
import androidx.core.view.isVisible
import app.resources2.ViewIds
import adapter.ClickEvent
import belrabex.coroutines.throttleFirst
import com.google.android.material.button.MaterialButton
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.map
import model.PremiumItem
import reactivecircus.flowbinding.android.view.clicks

/** The tab's last row: a subscriber's thanks, or the offer to subscribe with its button. */
class PremiumSubscriptionHolder(view: View) : DorteVio(view) {
    private val actions = mutableListOf<Flow<ClickEvent>>()

    override fun getSubscriptions(): List<Flow<ClickEvent>> = actions

    override fun bind(item: PremiumItem) {
        // The cast assumes this holder is bound only to Subscription items. Any other PremiumItem
        // throws ClassCastException.
        val subscription = item as PremiumItem.Subscription
        // Exactly one of the two groups is visible, chosen by hasActiveSubscription.
        itemView.findViewById<View>(ViewIds.grpPremiumSubscribed).isVisible = subscription.hasActiveSubscription
        itemView.findViewById<View>(ViewIds.grpPremiumUnsubscribed).isVisible = !subscription.hasActiveSubscription
        itemView.findViewById<TextView>(ViewIds.lblPremiumSubscribedTitle).setText(subscription.subscribedTitle)
        itemView.findViewById<TextView>(ViewIds.lblPremiumSubscribedText).setText(subscription.subscribedDescription)
        itemView.findViewById<TextView>(ViewIds.lblPremiumUnsubscribedTitle).setText(subscription.unSubscribedTitle)
        itemView.findViewById<TextView>(ViewIds.lblPremiumUnsubscribedText).setText(subscription.unSubscribedDescription)
        val button = itemView.findViewById<MaterialButton>(ViewIds.btnPremiumUnsubscribed)
        button.setText(subscription.buttonText)
        // getSubscriptions returns this same mutable list, so a flow added here is seen by anyone
        // already holding the list. Each click passes through throttleFirst(500) and then emits
        // ClickEvent.Item carrying the item from this bind.
        actions.add(button.clicks().throttleFirst(500).map { ClickEvent.Item(subscription) })
    }
}
