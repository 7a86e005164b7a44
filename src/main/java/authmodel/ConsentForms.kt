package authmodel

/**
 * The consents a new account has to accept: the ids of the consent options and the consent events
 * they belong to.
 */
data class ConsentForms(
    val consentIds: List<String>,
    val events: List<Consent>,
) {
    data class Consent(val isCustom: Boolean, val name: String)
}
