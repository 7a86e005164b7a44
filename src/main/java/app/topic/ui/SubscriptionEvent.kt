/*
 * Click event for a teaser list item that carries the clicked view, its position and the chosen
 * SubscriptionTrigger.
 */
package app.topic.ui

import android.view.View
import com.jaltevio.domain.util.SubscriptionTrigger

sealed class SubscriptionEvent : TeaserAdapterClick() {
    data class Subscription(
        override val view: View,
        override val position: Int,
        val selectedFeature: SubscriptionTrigger
    ) : SubscriptionEvent()
}
