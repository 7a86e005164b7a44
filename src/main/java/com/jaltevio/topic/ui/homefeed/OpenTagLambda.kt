/*
 * Emits an OpenTag intent with the given key and the tag's name rather than the Tag object.
 */
package com.jaltevio.topic.ui.homefeed

import com.jaltevio.domain.model.Tag

class OpenTagLambda(
    private val executor: HomeFeedExecutor,
    private val key: String,
    private val tag: Tag
) {
    suspend operator fun invoke() {
        executor.emitIntent(PlayerController.Intent.OpenTag(key = key, tag = tag.name))
    }
}
