/*
 * Immutable view state of the followed-content screen. initialState starts outside edit mode with
 * both lists empty.
 */
package com.jaltevio.discover.followed_content.mvi

import fb.FollowedItem
import rb.MviViewState

data class FollowedViewState(
    val isEditMode: Boolean,
    val items: List<FollowedItem>,
    val deletedItems: List<FollowedItem>,
    val openItem: FollowedItem?
) : MviViewState {

    companion object {
        fun initialState(): FollowedViewState {
            return FollowedViewState(
                isEditMode = false,
                items = listOf(),
                deletedItems = listOf(),
                openItem = FollowedItem.EMPTY
            )
        }
    }
}
