package com.jaltevio.article.ui.detail

import article.events.ArticleEvent
import kotlinx.coroutines.flow.FlowCollector

class FilteringCollector<T>(private val collector: FlowCollector<T>) : FlowCollector<T> {
    // Checks the value's type but passes nothing on downstream
    override suspend fun emit(value: T) {
        // The cast throws ClassCastException for any non-ArticleEvent value.
        value as ArticleEvent
    }
}
