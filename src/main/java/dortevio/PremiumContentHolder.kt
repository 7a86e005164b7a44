package dortevio

import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.appcompat.content.res.AppCompatResources
import app.resources2.IconResources
import app.resources2.ViewIds
import flowutil.ChannelSend
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.map
import ui.view.clicks
import premiumevent.PremiumEvent
import premiumitem.PremiumItem

class PremiumContentHolder(view: View) : DorteVio(view) {
    private val actions = mutableListOf<Flow<PremiumEvent>>()

    private val iconView = itemView.findViewById<ImageView>(ViewIds.ivPremiumContentIcon)
    private val arrowView = itemView.findViewById<ImageView>(ViewIds.ivpremiumContentArrow)

    private val titleView = itemView.findViewById<TextView>(ViewIds.lblPremiumContentTitle)
    private val textView = itemView.findViewById<TextView>(ViewIds.lblPremiumContentText)

    /**
     * Returns the live list, so callers see click flows added by later binds.
     */
    override fun getSubscriptions(): List<Flow<PremiumEvent>> {
        return actions
    }

    override fun bind(item: PremiumItem) {
        // Throws ClassCastException if a different PremiumItem type is bound here.
        val content = item as PremiumItem.Content
        val resources = itemView.resources
        val icon = AppCompatResources.getDrawable(itemView.context, content.iconRes)
        iconView.setImageDrawable(icon)

        // An explicit title overrides titleRes.
        if (content.title != null) {
            titleView.text = content.title
        } else {
            titleView.text = resources.getString(content.titleRes)
        }

        // Read back from the view so the event carries whichever title was shown.
        val contentTitle = titleView.text.toString()
        setSubscribedContent(content, contentTitle)

        textView.text = resources.getString(content.textRes)
    }

    /**
     * Subscribed items show an arrow and open the topic; others show a lock and start a
     * subscription.
     */
    private fun setSubscribedContent(item: PremiumItem.Content, topicName: String) {
        val iconArrow = AppCompatResources.getDrawable(itemView.context, IconResources.ic_arrow_right)
        val iconLock = AppCompatResources.getDrawable(itemView.context, IconResources.ic_lock)

        val event = if (item.isSubscribed) {
            arrowView.setImageDrawable(iconArrow)
            PremiumEvent.OpenTopic(item.topicId, topicName, item.topicType)
        } else {
            arrowView.setImageDrawable(iconLock)
            PremiumEvent.Subscribe(item.subscriptionTrigger)
        }

        // Clicks within 500 ms of each other are throttled to one.
        val itemViewClicks = ChannelSend.throttle(itemView.clicks(), 500)
        // Added on every bind and never removed, so a rebound holder keeps the flows of earlier
        // items too.
        actions.add(itemViewClicks.map { event })
    }
}
