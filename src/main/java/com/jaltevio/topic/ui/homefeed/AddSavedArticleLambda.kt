/*
 * Emits a Saved intent set to true through the shared executor.
 */
package com.jaltevio.topic.ui.homefeed

class AddSavedArticleLambda(private val executor: HomeFeedExecutor) {
    suspend operator fun invoke() {
        executor.emitIntent(PlayerController.Intent.Saved(value = true))
    }
}
