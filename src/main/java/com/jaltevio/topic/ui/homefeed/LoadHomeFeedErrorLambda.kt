/*
 * Emits an Error state through the executor, carrying the throwable fixed at construction.
 */
package com.jaltevio.topic.ui.homefeed

class LoadHomeFeedErrorLambda(
    private val executor: HomeFeedExecutor,
    private val error: Throwable
) {
    suspend operator fun invoke() {
        executor.emitState(HomeFeedState.Error(error = error))
    }
}
