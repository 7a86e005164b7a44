package com.jaltevio.mynews.ui.latestnews

import com.jaltevio.domain.model.Tag
import com.jaltevio.mynews.ui.latestnews.LatestNewsContract.LatestNewsEffect

/**
 * Emits the [LatestNewsEffect.TagClickedEffect] effect for a clicked tag.
 */
internal suspend fun LatestNewsExecutor.emitTagClicked(
    id: String,
    tag: Tag,
) {
    // Only the tag's name is carried in the effect, not the whole tag.
    emitEffect(LatestNewsEffect.TagClickedEffect(id, tag.name))
}
