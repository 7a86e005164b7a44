/*
 * Binds SelectableItem chips to ChipViewHolder rows and funnels every holder's click events into
 * one shared flow that outside code collects through chipsFlow. setChips replaces the list,
 * selectChip changes which items are selected, and scrollToSelected moves a RecyclerView to the
 * selected chip. Each bind starts a main-thread coroutine that forwards that holder's click flows,
 * and a per-holder map lets the next bind cancel it.
 */
package ui.chip

import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import app.mynews.res.MyNewsLayoutRes
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.asSharedFlow
import kotlinx.coroutines.flow.merge
import kotlinx.coroutines.launch
import selectable.SelectableItem

class ChipAdapter : RecyclerView.Adapter<ChipViewHolder>() {
    /**
     * With no replay or buffer, an event emitted while nothing collects chipsFlow is lost.
     */
    private val chipFlow = MutableSharedFlow<ChipEvent>()

    val chipsFlow: Flow<ChipEvent>
        get() = chipFlow.asSharedFlow()

    private val chips = mutableListOf<SelectableItem>()
    /**
     * Keyed by holder, since one holder is rebound for many positions.
     */
    private val holderClickJobs = HashMap<ChipViewHolder, Job>()

    override fun onBindViewHolder(holder: ChipViewHolder, position: Int) {
        holder.bind(chips[position], position == chips.lastIndex)

        // Forwards the holder's click events to the adapter's shared flow; the collector of the
        // holder's last bind is cancelled first.
        holderClickJobs.remove(holder)?.cancel()
        holderClickJobs[holder] = CoroutineScope(Dispatchers.Main).launch {
            holder.collectJobs.merge().collect { event ->
                chipFlow.emit(event)
            }
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ChipViewHolder {
        val context = parent.context
        val inflater = LayoutInflater.from(context)
        val view = inflater.inflate(MyNewsLayoutRes.view_chip, parent, false)

        return ChipViewHolder(view)
    }

    override fun getItemCount(): Int = chips.size

    fun scrollToSelected(recyclerView: RecyclerView) {
        // Example: selection flags [false, true, true] give index 1; with none selected the index
        // is -1 and nothing scrolls.
        val scrollIndex = chips.firstOrNull { it.isSelected }?.let { selected ->
            chips.indexOf(selected)
        } ?: -1

        if (scrollIndex >= 0) {
            recyclerView.scrollToPosition(scrollIndex)
        }
    }

    fun setChips(myNewsChipItems: List<SelectableItem>) {
        chips.clear()

        chips.addAll(myNewsChipItems)

        notifyDataSetChanged()
    }

    fun selectChip(chip: SelectableItem) {
        // Selection is decided by equality, so every item equal to chip is selected and all others
        // are cleared.
        chips.forEach { item ->
            item.isSelected = item == chip
        }

        // The whole range is redrawn because any row's selection may have changed.
        notifyItemRangeChanged(0, chips.size)
    }
}
