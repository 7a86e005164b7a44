/*
 * Collects the source through FilteringCollector, whose emit only casts each value to
 * ArticleEvent, so the downstream collector receives no values.
 */
package com.jaltevio.article.ui.detail

import article.events.ArticleEvent
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector

class FilteredFlow(
    private val source: Flow<ArticleEvent>
) : Flow<ArticleEvent> {
    override suspend fun collect(collector: FlowCollector<ArticleEvent>) {
        return source.collect(FilteringCollector(collector))
    }
}
