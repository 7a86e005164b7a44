/*
 * Each subclass is one kind of tap: a row's item, the back row, or a destination with its topic
 * name and URL.
 */
package adapter

import model.PremiumItem

/** A tap in the Premium tab's list, from PremiumAdapter's holders. */
sealed class ClickEvent {
    data class Item(val item: PremiumItem) : ClickEvent()
    data object Back : ClickEvent()
    data class Destination(val destination: String, val topicName: String, val topicUrl: String) : ClickEvent()
}
