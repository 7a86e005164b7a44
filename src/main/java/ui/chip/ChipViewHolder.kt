/*
 * Renders one chip as an icon or a text label depending on the SelectableItem kind, and exposes
 * its clicks as ChipEvent.OpenChip flows. bind sets the end margin, picks the icon or name branch,
 * and replaces collectJobs with one throttled click flow for the new item. The flows are cold:
 * nothing listens to the view until the adapter merges and collects collectJobs. ChipClickFlow
 * ignores each click's value and emits the item captured at bind time.
 */
package ui.chip

import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.annotation.DrawableRes
import androidx.appcompat.content.res.AppCompatResources
import androidx.recyclerview.widget.RecyclerView
import app.mynews.res.MyNewsIdRes
import app.theme.res.AppColorRes
import app.theme.res.AppDimenRes
import belrabex.coroutines.throttleFirst
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector
import selectable.SelectableItem
import ui.ext.ThemeColors
import ui.ext.setGone
import ui.ext.setVisible
import reactivecircus.flowbinding.android.view.clicks

class ChipViewHolder(view: View) : RecyclerView.ViewHolder(view) {
    /**
     * Each bind replaces the click flow here; the adapter merges the list and collects it.
     */
    val collectJobs = mutableListOf<Flow<ChipEvent>>()

    private val icon = itemView.findViewById<ImageView>(MyNewsIdRes.ivChipIcon)
    private val name = itemView.findViewById<TextView>(MyNewsIdRes.tvChipName)

    private fun applyEndMargin(
        addEndMargin: Boolean,
    ) {
        // Only the true case writes the margin; with false the current layout params are left as
        // they are.
        if (addEndMargin) {
            (itemView.layoutParams as RecyclerView.LayoutParams).let { layoutParams ->
                val endMargin = itemView.context.resources.getDimensionPixelSize(AppDimenRes.viewMargin)
                layoutParams.marginEnd = endMargin
            }
        }
    }

    private fun bindIcon(
        isSelected: Boolean,
        @DrawableRes
        defaultIconRes: Int?,
        @DrawableRes
        selectedIconRes: Int?,
    ) {
        if (isSelected) {
            // A null resource id becomes 0, and the !! throws if getDrawable returns null for the
            // chosen id.
            val iconId = selectedIconRes ?: 0
            val iconDrawable = AppCompatResources.getDrawable(itemView.context, iconId)!!
            icon.setImageDrawable(iconDrawable)
        } else {
            val iconId = defaultIconRes ?: 0
            val iconDrawable = AppCompatResources.getDrawable(itemView.context, iconId)!!
            icon.setImageDrawable(iconDrawable)
        }
        // Icon chips show only the icon and bindName does the reverse, so whichever view a
        // recycled holder last showed is hidden.
        icon.setVisible()
        name.setGone()
        itemView.isSelected = isSelected
    }

    private fun bindName(
        topicName: String,
        isSelected: Boolean,
    ) {
        // Selected chips get colorSurface text and unselected ones colorOnSurface, resolved
        // against the name view's context.
        if (isSelected) {
            name.setTextColor(
                ThemeColors.resolveColor(
                    name.context,
                    AppColorRes.colorSurface,
                ),
            )
        } else {
            name.setTextColor(
                ThemeColors.resolveColor(
                    name.context,
                    AppColorRes.colorOnSurface,
                ),
            )
        }
        name.setVisible()
        name.setText(topicName)
        icon.setGone()
        itemView.isSelected = isSelected
    }

    fun bind(
        item: SelectableItem,
        addEndMargin: Boolean,
    ) {
        applyEndMargin(addEndMargin)

        when (item) {
            is SelectableItem.LatestNews -> bindIcon(item.isSelected, item.defaultIconRes, item.selectedIconRes)
            is SelectableItem.SavedArticles -> bindIcon(item.isSelected, item.defaultIconRes, item.selectedIconRes)
            is SelectableItem.Topic -> bindName(item.name, item.isSelected)
        }

        // clicks() registers its listener only while collected, so the view has no listener until
        // the adapter's job runs.
        val clickFlow = itemView.clicks().throttleFirst(500L)

        // Clearing first leaves exactly one flow, so the merged collection emits only for the item
        // of the latest bind.
        collectJobs.clear()
        collectJobs.add(ChipClickFlow(clickFlow, item))
    }

    // Maps every click of the item view to an OpenChip event for the bound item
    private class ChipClickFlow(
        private val source: Flow<Any?>,
        private val item: SelectableItem,
    ) : Flow<ChipEvent.OpenChip> {
        override suspend fun collect(
            collector: FlowCollector<ChipEvent.OpenChip>,
        ) {
            // Each collection collects source anew and wraps the downstream collector, so every
            // click reaching the mapper becomes one event.
            source.collect(ChipClickMapper(collector, item))
        }

        private class ChipClickMapper(
            private val collector: FlowCollector<ChipEvent.OpenChip>,
            private val item: SelectableItem,
        ) : FlowCollector<Any?> {
            override suspend fun emit(value: Any?) {
                // The click value is ignored; the event always carries the item this flow was
                // created with.
                collector.emit(ChipEvent.OpenChip(item))
            }
        }
    }

    companion object
}
