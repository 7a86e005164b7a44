/*
 * Keeps scroll positions and toolbar offsets for several screens and mirrors each write into
 * SavedStateHandle under the property's own name. init restores every value, using 0 when a key is
 * absent. Per-topic positions are kept in a map keyed by topic, and each change stores the whole
 * map again.
 */
package app.ui

import androidx.lifecycle.SavedStateHandle
import androidx.lifecycle.ViewModel

class BottomNavigationViewModel(private val savedStateHandle: SavedStateHandle) : ViewModel() {
    var homeFeedScrollPosition: Int? = null
        set(value) {
            // The field is set first, then the same value is written to the handle; assigning null
            // stores null.
            field = value
            savedStateHandle["homeFeedScrollPosition"] = field
        }

    var homeFeedToolbarOffset: Int? = null
        set(value) {
            field = value
            savedStateHandle["homeFeedToolbarOffset"] = field
        }

    var homeFeedToolbarScrollRange: Int? = null
        set(value) {
            field = value
            savedStateHandle["homeFeedToolbarScrollRange"] = field
        }

    var discoverScrollPosition: Int? = null
        set(value) {
            field = value
            savedStateHandle["discoverScrollPosition"] = field
        }

    var latestNewsScrollPosition: Int? = null
        set(value) {
            field = value
            savedStateHandle["latestNewsScrollPosition"] = field
        }

    /**
     * This initial empty map is replaced in init by the saved map or a new one.
     */
    private var topicScrollPositions = mutableMapOf<String, Int?>()

    /**
     * init assigns through the setters, so each restored value is written back. For example, a
     * missing "discoverScrollPosition" key leaves both the field and the handle holding 0.
     */
    init {
        // The map is restored as saved, so a topic key that was never set returns null from
        // getTopicScrollPosition.
        topicScrollPositions =
            savedStateHandle.get<MutableMap<String, Int?>>("topicScrollPositions") ?: mutableMapOf()

        discoverScrollPosition = savedStateHandle.get<Int?>("discoverScrollPosition") ?: 0

        homeFeedScrollPosition = savedStateHandle.get<Int?>("homeFeedScrollPosition") ?: 0

        homeFeedToolbarOffset = savedStateHandle.get<Int?>("homeFeedToolbarOffset") ?: 0

        homeFeedToolbarScrollRange = savedStateHandle.get<Int?>("homeFeedToolbarScrollRange") ?: 0

        latestNewsScrollPosition = savedStateHandle.get<Int?>("latestNewsScrollPosition") ?: 0
    }

    fun getTopicScrollPosition(topicKey: String): Int? {
        return topicScrollPositions[topicKey]
    }

    fun setTopicScrollPosition(
        topicKey: String,
        scrollPosition: Int?,
    ) {
        topicScrollPositions[topicKey] = scrollPosition
        // After each change the whole map is stored under one key, not just the changed entry.
        savedStateHandle["topicScrollPositions"] = topicScrollPositions
    }

    companion object {
    }
}
