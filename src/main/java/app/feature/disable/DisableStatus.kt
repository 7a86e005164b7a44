package app.feature.disable

/**
 * Defines if because of some reason app or a feature should be disabled.
 *
 * @param isDisabled defines if the feature is disabled
 * @param reason - disabling reason
 */
data class DisableStatus(
    val isDisabled: Boolean,
    val reason: String? = null
) {
    /**
     * Spelled out explicitly; the text matches the data class default, listing both fields
     * including a null reason.
     */
    override fun toString(): String {
        return "DisableStatus(isDisabled=$isDisabled, reason=$reason)"
    }
}
