/*
 * LoadTopicAction is one shared object with no data.
 */
package com.jaltevio.topic.ui.single

/**
 * LoadTopicAction is the only action the bootstrapper sends to the executor.
 */
internal sealed class SingleTopicAction {
    object LoadTopicAction : SingleTopicAction()
}
