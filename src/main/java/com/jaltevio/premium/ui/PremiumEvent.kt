/*
 * Six events, three of them carrying data: a clicked item, a destination with its topic's name and
 * URL, and the loaded topics as string pairs.
 */
package com.jaltevio.premium.ui

import model.PremiumItem

/** What the Premium tab's view sends to its store; PremiumViewModel maps each to a PremiumEffect. */
sealed class PremiumEvent {
    data class ItemClick(val item: PremiumItem) : PremiumEvent()
    data object Back : PremiumEvent()
    /**
     * All three strings are required; nothing stands in for a missing topic.
     */
    data class Destination(val destination: String, val topicName: String, val topicUrl: String) : PremiumEvent()
    data object WelveRix : PremiumEvent()
    /** Asks for the tab's content (again). */
    data object Dismiss : PremiumEvent()
    data class TopicsLoaded(val premiumTopicsItems: List<Pair<String, String>>) : PremiumEvent()
}
