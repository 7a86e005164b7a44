/*
 * Events for the single-topic screen: refresh, dismiss, and shortcut tracking that wraps a
 * contract ShortcutEvent.
 */
package com.jaltevio.topic.ui.single

internal sealed class SingleTopicEvent {
    object RefreshEvent : SingleTopicEvent()
    object DismissEvent : SingleTopicEvent()
    data class TrackShortcuts(val shortcutEvent: SingleTopicContract.ShortcutEvent) : SingleTopicEvent()
}
