/*
 * Shows the premium header: a fixed header image, the item's title and description, and one
 * join-or-manage button. bind sets the views and then calls setupButton. setupButton chooses the
 * button's label and icon by subscription state and appends a throttled click flow to actions,
 * which getSubscriptions returns.
 */
package dortevio

import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.appcompat.content.res.AppCompatResources
import androidx.core.content.ContextCompat
import app.resources2.IconResources
import app.resources2.StringResources
import app.resources2.ViewIds
import com.google.android.material.button.MaterialButton
import belrabex.coroutines.throttleFirst
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.map
import reactivecircus.flowbinding.android.view.clicks
import ui.ext.loadText
import adapter.ClickEvent
import model.PremiumItem

class PremiumHeaderHolder(view: View) : DorteVio(view) {
    /**
     * Only setupButton fills this list; getSubscriptions returns the list itself.
     */
    private val actions = mutableListOf<Flow<ClickEvent>>()

    private val imageView: ImageView = view.findViewById(ViewIds.ivPremiumHeader)

    private val titleView: TextView = view.findViewById(ViewIds.lblPremiumHeaderTitle)
    private val textView: TextView = view.findViewById(ViewIds.lblPremiumHeaderText)
    /**
     * The same button serves both states; text, icon and emitted event follow the subscription state.
     */
    private val button: MaterialButton = view.findViewById(ViewIds.btnJoinManage)

    override fun getSubscriptions(): List<Flow<ClickEvent>> {
        return actions
    }

    private fun setupButton(headerItem: PremiumItem.Header) {
        // Only the label and the icon differ by state. Both branches map clicks to
        // ClickEvent.Item(headerItem), so the event alone does not tell the two states apart.
        if (headerItem.hasActiveSubscription) {
            button.setText(itemView.resources.getText(StringResources.button_manage))
            button.setIcon(AppCompatResources.getDrawable(itemView.context, IconResources.ic_gear))
            // throttleFirst passes the first click and drops further clicks inside the 500 window,
            // so a double tap yields a single event.
            val itemViewClicks = button.clicks().throttleFirst(500)
            actions.add(
                itemViewClicks.map { ClickEvent.Item(headerItem) }
            )
        } else {
            button.setText(itemView.resources.getText(StringResources.button_join))
            button.setIcon(AppCompatResources.getDrawable(itemView.context, IconResources.ic_plus))
            val itemViewClicks = button.clicks().throttleFirst(500)
            actions.add(
                itemViewClicks.map { ClickEvent.Item(headerItem) }
            )
        }
    }

    override fun bind(item: PremiumItem) {
        // Throws ClassCastException unless the item is a Header.
        val headerItem = item as PremiumItem.Header

        // The header image is fixed and does not come from the item.
        imageView.setImageDrawable(ContextCompat.getDrawable(
            itemView.context,
            IconResources.ic_premium_header))

        titleView.text = headerItem.title
        textView.loadText(headerItem.description)
        setupButton(headerItem)
    }

    companion object
}
