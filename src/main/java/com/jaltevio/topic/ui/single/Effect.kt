/*
 * Sealed, so a when over Effect is exhaustive; both cases carry the whole Topic rather than a
 * change.
 */
package com.jaltevio.topic.ui.single

import com.jaltevio.domain.model.Topic

/**
 * The executor's messages to the reducer: the stored topic loaded, or its follow state toggled.
 */
internal sealed class Effect {
    data class TopicLoaded(val topic: Topic) : Effect()
    data class TopicChanged(val topic: Topic) : Effect()
}
