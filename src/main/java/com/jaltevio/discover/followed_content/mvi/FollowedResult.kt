/*
 * Sealed set of MviResult outcomes for the followed-content screen. Every variant except Error,
 * OpenItem and ItemOpened carries a whole item list rather than a change to one.
 */
package com.jaltevio.discover.followed_content.mvi

import fb.FollowedItem
import rb.MviResult

sealed class FollowedResult : MviResult {

    sealed class LoadContent : FollowedResult() {
        data class Success(val items: List<FollowedItem>) : LoadContent()
        object Error : LoadContent()
    }

    data class ToggleItem(val items: List<FollowedItem>) : FollowedResult()

    data class LongClick(val items: List<FollowedItem>) : FollowedResult()

    data class ToggleEditMode(val items: List<FollowedItem>) : FollowedResult()

    /**
     * Holds the list left after deletion and the removed entries as two separate lists.
     */
    data class DeleteItems(
        val items: List<FollowedItem>,
        val deletedItems: List<FollowedItem>
    ) : FollowedResult()

    data class OpenItem(val item: FollowedItem) : FollowedResult()

    data class UndoDeletedItems(val items: List<FollowedItem>) : FollowedResult()

    object ItemOpened : FollowedResult()
}
