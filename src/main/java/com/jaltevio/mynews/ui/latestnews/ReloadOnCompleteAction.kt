package com.jaltevio.mynews.ui.latestnews

import teasers.TeaserModel

/**
 * Runs [onComplete], then hands the teaser and the same callback back to the executor.
 */
internal class ReloadOnCompleteAction(
    private val onComplete: () -> Unit,
    private val executor: LatestNewsExecutor,
    private val teaser: TeaserModel,
) : () -> Unit {
    override fun invoke() {
        onComplete()
        // The same callback is passed back with the false flag, so it may run again from there.
        executor.handleTeaserAction(false, teaser, onComplete)
    }
}
