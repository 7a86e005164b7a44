/*
 * Sealed set of main-screen events, one case carrying a shortcut event.
 */
package com.jaltevio.main.ui.main

sealed class MainEvent {
    data object OnUserInteraction : MainEvent()
    data class TrackShortcuts(val shortcutEvent: MainContract.ShortcutEvent) : MainEvent()
}
