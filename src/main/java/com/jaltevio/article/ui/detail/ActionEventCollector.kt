/*
 * Turns incoming article events into one-shot screen effects on the executor. An active
 * subscription clears any open dialog, a text-to-speech event asks for a refresh with its article
 * id and speech state, and every other event is ignored.
 */
package com.jaltevio.article.ui.detail

import article.events.ArticleEvent
import com.jaltevio.article.ui.detail.ArticleDetailViewModel2.ArticleDetailEffect
import kotlinx.coroutines.flow.FlowCollector

internal class ActionEventCollector(
    private val executor: ArticleDetailExecutor
) : FlowCollector<ArticleEvent> {
    override suspend fun emit(value: ArticleEvent) {
        when (value) {
            is ArticleEvent.SubscriptionActive -> {
                executor.emitEffect(ArticleDetailEffect.ClearDialog)
            }
            is ArticleEvent.TextToSpeechEvent -> {
                executor.emitEffect(ArticleDetailEffect.RefreshWhenTextToSpeechEvent(value.articleId, value.textToSpeechState))
            }
            else -> Unit
        }
    }
}
