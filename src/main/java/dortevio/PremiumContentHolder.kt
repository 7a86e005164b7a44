/*
 * Shows a premium content row with an icon, a title, a description and an arrow or lock marker,
 * and turns row clicks into a ClickEvent. bind fills the views and resolves the title, then calls
 * setSubscribedContent. That method picks the marker and the event from the subscription state and
 * appends a throttled click flow to actions, which getSubscriptions hands to the caller.
 */
package dortevio

import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.appcompat.content.res.AppCompatResources
import app.resources2.IconResources
import app.resources2.ViewIds
import belrabex.coroutines.throttleFirst
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.map
import reactivecircus.flowbinding.android.view.clicks
import adapter.ClickEvent
import model.PremiumItem

class PremiumContentHolder(view: View) : DorteVio(view) {
    /**
     * Holds the click flows built by bind; getSubscriptions returns this same list.
     */
    private val actions = mutableListOf<Flow<ClickEvent>>()

    private val iconView = itemView.findViewById<ImageView>(ViewIds.ivPremiumContentIcon)
    private val arrowView = itemView.findViewById<ImageView>(ViewIds.ivpremiumContentArrow)

    private val titleView = itemView.findViewById<TextView>(ViewIds.lblPremiumContentTitle)
    private val textView = itemView.findViewById<TextView>(ViewIds.lblPremiumContentText)

    override fun getSubscriptions(): List<Flow<ClickEvent>> {
        return actions
    }

    override fun bind(item: PremiumItem) {
        // The cast throws ClassCastException unless the item is a ContentItem, so this holder must
        // get only content items.
        val content = item as PremiumItem.ContentItem
        val resources = itemView.resources
        val icon = AppCompatResources.getDrawable(itemView.context, content.iconId)
        iconView.setImageDrawable(icon)

        // Without a title resource the item's topic name is its title.
        titleView.text = content.titleId?.let { resources.getString(it) } ?: content.topicName

        // The title is read back from the view so the event carries the shown title, for example
        // topicName when titleId is null.
        val contentTitle = titleView.text.toString()
        setSubscribedContent(content, contentTitle)

        textView.text = resources.getString(content.descriptionId)
    }

    private fun setSubscribedContent(item: PremiumItem.ContentItem, topicName: String) {
        val iconArrow = AppCompatResources.getDrawable(itemView.context, IconResources.ic_arrow_right)
        val iconLock = AppCompatResources.getDrawable(itemView.context, IconResources.ic_lock)

        // Subscribers get an arrow and a Destination event that carries the destination, title and
        // topic URL; everyone else gets a lock and an Item event.
        val event = if (item.hasActiveSubscription) {
            arrowView.setImageDrawable(iconArrow)
            ClickEvent.Destination(item.destination, topicName, item.topicUrl)
        } else {
            arrowView.setImageDrawable(iconLock)
            ClickEvent.Item(item)
        }

        val itemViewClicks = itemView.clicks().throttleFirst(500)
        actions.add(itemViewClicks.map { event })
    }
}
