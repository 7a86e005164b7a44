/*
 * The alias getters return the very lists passed to the constructor, so both names always show the
 * same contents.
 */
package authmodel

/**
 * The consents a new account has to accept: the ids of the consent options and the consent events
 * they belong to.
 */
data class ConsentForms(
    val consentIds: List<String>,
    val events: List<Consent>,
) {
    /**
     * event returns name itself, so the two never differ.
     */
    data class Consent(val isCustom: Boolean, val name: String) {
        /** The consent's event name, as the registration payload names it. */
        val event: String get() = name
    }

    /** The events and option ids under the names the registration payload reads them by. */
    val consents: List<Consent> get() = events

    val consentOptionIds: List<String> get() = consentIds
}
