/*
 * Turns player intents into load states and article-bus events for playing an article as speech. A
 * play request marks the article Requested, shows Loading, cancels any earlier fetch and polls the
 * repository's conversion status; once that status is completed, it fetches the metadata and emits
 * Loaded. Stop cancels the current fetch, sends Hide and emits Stopped. Only one fetch job is
 * held, so each play or stop cancels whatever the previous request left running.
 */
package com.jaltevio.texttospeech.ui

import article.events.ArticleEvent
import article.events.ArticleEventBus
import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import m0.BaseExecutor
import app.state.RequestState
import se.TextToSpeechRepository
import result.Failure
import result.Success

class TextToSpeechPlayerExecutor(
    private val repository: TextToSpeechRepository,
    private val mainContext: CoroutineDispatcher,
    private val ioContext: CoroutineDispatcher,
) : BaseExecutor<PlayerIntent, PlayerState, LoadState>(mainContext) {

    /**
     * Holds whichever coroutine is current: a status poll or the metadata load, which each poll
     * step or the load reassigns as it starts.
     */
    private var fetchJob: Job? = null

    override fun processIntent(intent: PlayerIntent, getState: () -> PlayerState) {
        when (intent) {
            PlayerIntent.Reset -> {
                reset()
            }

            is PlayerIntent.PlayArticle -> {
                play(
                    articleId = intent.articleId,
                    articleTitle = intent.articleTitle,
                    publisher = intent.publisher,
                )
            }

            is PlayerIntent.StopArticle -> {
                stop(
                    articleId = intent.articleId,
                )
            }
        }
    }

    /**
     * Sets the state back to Idle without touching fetchJob or sending an event.
     */
    private fun reset() {
        emitState(LoadState.Idle)
    }

    private fun play(articleId: String, articleTitle: String, publisher: String) {
        emitEvent(ArticleEvent.TextToSpeechEvent(articleId, RequestState.Requested))
        emitState(LoadState.Loading)
        // Cancelling before the new poll starts stops an earlier article's job from emitting its
        // own results over this request.
        fetchJob?.cancel()
        retrieveRemoteData(articleId = articleId, articleTitle = articleTitle, publisher = publisher)
    }

    private fun stop(articleId: String) {
        // Cancelling first ends a poll waiting in its delay, so it does not issue another status
        // request after Stopped.
        fetchJob?.cancel()
        emitEvent(ArticleEvent.TextToSpeechEvent(articleId, RequestState.Hide))
        emitState(LoadState.Stopped)
    }

    // Polls the conversion status until it is completed or the retries run out.
    private fun retrieveRemoteData(
        articleId: String,
        articleTitle: String,
        publisher: String,
        retries: Int = 5
    ) {
        // Each attempt launches a new coroutine and stores it in fetchJob, so the next attempt,
        // started from inside this one, replaces the reference.
        fetchJob = scope.launch {
            when (val result = repository.fetchStatus(articleId = articleId, path = publisher)) {
                is Success -> {
                    // "Completed" and "In Progress" are handled; any other status string
                    // ends the request with an error and a Cancel event.
                    when (result.value.status) {
                        "Completed" -> {
                            loadMetadata(
                                articleId = articleId,
                                articleTitle = articleTitle,
                                metadata = result.value.info
                            )
                        }

                        "In Progress" -> {
                            // Running out of retries while still in progress ends the request as
                            // an error and sends Cancel to the article bus.
                            if (retries <= 0) {
                                emitState(LoadState.Error(Exception("unavailable")))
                                emitEvent(ArticleEvent.TextToSpeechEvent(articleId, RequestState.Cancel))
                            } else {
                                // Waits 2 × 2000 ms = 4000 ms per attempt; with the default 5
                                // retries the status is fetched up to 6 times, with 20 seconds of
                                // waiting, before the error.
                                delay(2 * POLLING_DELAY_MS)
                                retrieveRemoteData(
                                    articleId = articleId,
                                    articleTitle = articleTitle,
                                    publisher = publisher,
                                    retries = retries - 1
                                )
                            }
                        }

                        else -> {
                            emitState(LoadState.Error(Exception("unavailable")))
                            emitEvent(ArticleEvent.TextToSpeechEvent(articleId, RequestState.Cancel))
                        }
                    }
                }

                is Failure -> {
                    emitState(LoadState.Error(result.exception))
                    emitEvent(ArticleEvent.TextToSpeechEvent(articleId, RequestState.Cancel))
                }
            }
        }
    }

    private fun loadMetadata(articleId: String, articleTitle: String, metadata: String) {
        // Launched from inside the finished poll, this replaces fetchJob, so a later play or stop
        // cancels the load.
        fetchJob = scope.launch {
            when (val result = repository.fetchMetadata(metadata)) {
                is Success -> {
                    emitState(
                        LoadState.Loaded(
                            articleId = articleId,
                            articleTitle = articleTitle,
                            metadata = result.value
                        )
                    )
                    // Success also ends with Cancel, so every request that is not stopped ends
                    // with a Cancel event, whether it loads or fails.
                    emitEvent(ArticleEvent.TextToSpeechEvent(articleId, RequestState.Cancel))
                }

                is Failure -> {
                    emitState(LoadState.Error(result.exception))
                    emitEvent(ArticleEvent.TextToSpeechEvent(articleId, RequestState.Cancel))
                }
            }
        }
    }
    /**
     * Each event is sent in its own coroutine on the main dispatcher, outside scope, so cancelling
     * fetchJob does not drop it.
     */
    private fun emitEvent(event: ArticleEvent) {
        CoroutineScope(Dispatchers.Main).launch {
            ArticleEventBus.send(event = event)
        }
    }

    companion object {
        /**
         * Base polling unit; the wait between status checks is twice this value.
         */
        private const val POLLING_DELAY_MS = 2000L
    }
}
