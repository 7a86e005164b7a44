/*
 * Sealed set of actions for the followed-content MVI flow; ToggleItem, LongClick, ToggleEditMode
 * and DeleteItems carry a list of items, while LoadItems and ItemOpened carry no data.
 */
package com.jaltevio.discover.followed_content.mvi

import model.FollowedItem
import mvi.MviAction

sealed class FollowedAction : MviAction {
    object LoadItems : FollowedAction()
    data class ToggleItem(val items: List<FollowedItem>, val item: FollowedItem) : FollowedAction()
    data class LongClick(val items: List<FollowedItem>, val item: FollowedItem) : FollowedAction()
    data class ToggleEditMode(val items: List<FollowedItem>) : FollowedAction()
    data class DeleteItems(val items: List<FollowedItem>) : FollowedAction()
    data class UndoDeletedItems(val deletedItems: List<FollowedItem>) : FollowedAction()
    data class OpenItem(val item: FollowedItem) : FollowedAction()
    object ItemOpened : FollowedAction()
}
