/*
 * Shows a cached banner ad inside a card, with an optional title and an ad-free subscription
 * button that emits a subscription event when clicked. The title visibility and the button's click
 * listener are set once at construction. Each bind fetches the ad's view from the adapter content
 * cache. It moves that view into the card only when it is not already the card's last child.
 */
package app.article.holder

import app.ads.BannerAdViewWrapper
import android.view.View
import android.view.ViewGroup
import androidx.cardview.widget.CardView
import com.jaltevio.article.ui.detail.DetailEvent
import com.jaltevio.domain.model.ArticleUi
import com.jaltevio.domain.model.content.Content
import com.jaltevio.domain.util.SubscriptionTrigger
import app.theme.res.AppIdRes

class AdViewHolder(
    itemView: View,
    showTitle: Boolean,
    private val subscriptionEnabled: Boolean
) : ArticleContentHolder(itemView) {

    private val adContainer: CardView = itemView.findViewById(AppIdRes.mcvAdView)
    private val subscriptionButton: View = itemView.findViewById(AppIdRes.btnSubscription)

    init {
        val tvAdTitle = itemView.findViewById<View>(AppIdRes.tvAdTitle)
        if (showTitle) {
            tvAdTitle.visibility = View.VISIBLE
        } else {
            tvAdTitle.visibility = View.GONE
        }
        bindSubscriptionClick()
    }

    /**
     * Throws NullPointerException if the cache holds no banner wrapper for this content.
     */
    private fun loadAdView(content: Content): View {
        return (adapterContentCache.get(
            3,
            content
        ) as BannerAdViewWrapper?)!!.view
    }

    private fun bindSubscriptionClick() {
        subscriptionButton.setOnClickListener(this::onSubscribeClick)
    }

    private fun onSubscribeClick(v: View) {
        clicks.onNext(DetailEvent.SubscriptionTriggerClicked(SubscriptionTrigger.AD_FREE))
    }

    private fun isLastChildAd(view: View?): Boolean {
        if (view == null) {
            return false
        }
        val container = adContainer
        val count = container.childCount
        // Example: if the card has two children and the second is this ad view, this returns true,
        // so bind leaves the card untouched.
        return count > 0 && container.getChildAt(count - 1) === view
    }

    private fun setSubscriptionVisible(visible: Boolean) {
        if (visible) {
            subscriptionButton.visibility = View.VISIBLE
        } else {
            // INVISIBLE rather than GONE keeps the button's space in the layout.
            subscriptionButton.visibility = View.INVISIBLE
        }
    }

    override fun bind(articleUi: ArticleUi, content: Content) {
        val view = loadAdView(content)
        setSubscriptionVisible(subscriptionEnabled)
        if (isLastChildAd(view)) {
            return
        }
        replaceAdView(adContainer, view)
    }

    companion object AdViewAttacher {
        private fun replaceAdView(parent: ViewGroup, view: View) {
            if (parent.childCount > 0) {
                parent.removeAllViews()
            }
            (view.parent as? ViewGroup)?.removeView(view)
            parent.addView(view)
        }
    }

}
