package analytics2

/**
 * Callbacks for choosing topics and clearing the whole selection.
 */
interface TopicSelectionEvents {
    fun onTopicSelected(topicName: String)


    fun onTopicsCleared()
}
