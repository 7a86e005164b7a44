/*
 * Maps each key of the repository to an Option row and passes edits and the dev mode switch back
 * to the repository.
 */
package presenter

import remote.RemoteConfigRepository

/** The options RemoteConfigWidget shows: one per remote config key, editable in dev mode. */
class RemoteConfigPresenter(private val repository: RemoteConfigRepository) {

    data class Option(val name: String, val checked: Boolean, val enabled: Boolean)

    var devModeEnabled: Boolean
        get() = repository.devModeEnabled
        set(enabled) {
            repository.devModeEnabled = enabled
        }

    /**
     * enabled is the dev mode state, the same for every option; checked comes from the
     * repository's value for that key.
     */
    fun options(): List<Option> = repository.keys().map { Option(it, repository.getBoolean(it), devModeEnabled) }

    fun setOptionEnabled(name: String, enabled: Boolean) = repository.setBoolean(name, enabled)
}
