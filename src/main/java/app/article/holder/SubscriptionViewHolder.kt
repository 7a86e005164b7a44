/*
 * Shows an ad-free subscription button whose click emits a subscription event. The listener is
 * attached once in init, and each bind only applies the visibility flag fixed at construction.
 */
package app.article.holder

import android.annotation.SuppressLint
import android.view.View
import com.jaltevio.article.ui.detail.DetailEvent
import com.jaltevio.domain.model.ArticleUi
import com.jaltevio.domain.model.content.Content
import com.jaltevio.domain.util.SubscriptionTrigger
import app.resources.ViewIds

class SubscriptionViewHolder(
    view: View,
    private val subscriptionEnabled: Boolean,
) : ArticleContentHolder(view) {

    private val subscriptionButton: View = view.findViewById(ViewIds.btnSubscription)

    init {
        bindSubscriptionClick()
    }

    private fun setSubscriptionVisible(visible: Boolean) {
        if (visible) {
            subscriptionButton.visibility = View.VISIBLE
        } else {
            // INVISIBLE keeps the button's space reserved, so the item's height is the same
            // whether or not subscriptions are enabled.
            subscriptionButton.visibility = View.INVISIBLE
        }
    }

    @SuppressLint("CheckResult")
    private fun bindSubscriptionClick() {
        subscriptionButton.setOnClickListener(this::onSubscribeClick)
    }

    private fun onSubscribeClick(v: View) {
        clicks.onNext(DetailEvent.SubscriptionTriggerClicked(SubscriptionTrigger.AD_FREE))
    }

    override fun bind(articleUi: ArticleUi, content: Content) {
        setSubscriptionVisible(subscriptionEnabled)
    }

}
