/*
 * Defines the events a chip reports; only OpenChip, carrying its item.
 */
package ui.chip

import selectable.SelectableItem

sealed class ChipEvent {
    data class OpenChip(
        val chip: SelectableItem,
    ) : ChipEvent()
}
