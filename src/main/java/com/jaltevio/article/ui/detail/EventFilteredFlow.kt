/*
 * A flow wrapper that wraps each collector in EventFilteringCollector, so collecting it passes on
 * only subscription-active and text-to-speech events from the source.
 */
package com.jaltevio.article.ui.detail

import article.events.ArticleEvent
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector

class EventFilteredFlow(
    private val source: Flow<ArticleEvent>
) : Flow<ArticleEvent> {
    override suspend fun collect(collector: FlowCollector<ArticleEvent>) {
        return source.collect(EventFilteringCollector(collector))
    }
}
