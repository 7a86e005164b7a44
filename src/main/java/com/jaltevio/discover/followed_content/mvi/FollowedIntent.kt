/*
 * Sealed set of intents for the followed-content MVI flow; most share names and fields with
 * FollowedAction, while Initial and ItemUpdated have no same-named action.
 */
package com.jaltevio.discover.followed_content.mvi

import model.FollowedItem
import mvi.MviIntent

sealed class FollowedIntent : MviIntent {
    object Initial : FollowedIntent()
    data class ToggleItem(val items: List<FollowedItem>, val item: FollowedItem) : FollowedIntent()
    data class LongClick(val items: List<FollowedItem>, val item: FollowedItem) : FollowedIntent()
    data class ToggleEditMode(val items: List<FollowedItem>) : FollowedIntent()
    data class DeleteItems(val items: List<FollowedItem>) : FollowedIntent()
    data class UndoDeletedItems(val deletedItems: List<FollowedItem>) : FollowedIntent()
    object ItemUpdated : FollowedIntent()
    /**
     * Because items is private, it still counts in equals, hashCode and toString but cannot be
     * read from outside, unlike FollowedAction.OpenItem, which carries only the item.
     */
    data class OpenItem(private val items: List<FollowedItem>, val item: FollowedItem) : FollowedIntent()
    object ItemOpened : FollowedIntent()
}
