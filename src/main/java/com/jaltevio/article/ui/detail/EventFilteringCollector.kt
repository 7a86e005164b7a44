/*
 * Passes a value on only when it is a subscription-active or text-to-speech event and drops every
 * other event. A value that is not an ArticleEvent fails the cast.
 */
package com.jaltevio.article.ui.detail

import article.events.ArticleEvent
import kotlinx.coroutines.flow.FlowCollector

class EventFilteringCollector<T>(private val collector: FlowCollector<T>) : FlowCollector<T> {
    override suspend fun emit(value: T) {
        when (value as ArticleEvent) {
            is ArticleEvent.SubscriptionActive, is ArticleEvent.TextToSpeechEvent -> {
                collector.emit(value)
            }
            else -> Unit
        }
    }
}
