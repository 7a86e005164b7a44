package com.jaltevio.mynews.ui.latestnews

/**
 * Emits the [LatestNewsEffect.CommentCountUpdatedEffect] effect after a comment-count fetch.
 */
internal suspend fun LatestNewsExecutor.emitCommentCountUpdated(
    position: Int,
    discCount: Int,
) {
    // Position and count are passed through unchanged, with no range checks.
    emitEffect(LatestNewsEffect.CommentCountUpdatedEffect(position, discCount))
}
