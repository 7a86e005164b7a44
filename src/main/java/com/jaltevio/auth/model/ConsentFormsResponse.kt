/*
 * Gson model of the active-consents response: each entry holds consent forms that list option ids,
 * plus named events. When ConsentForms is missing from the JSON, it decodes to null.
 */
package com.jaltevio.auth.model

import com.google.gson.annotations.SerializedName

/**
 * One entry of the active consents of the LoginRadius site: the consent forms with their options
 * and the consent events.
 */
data class ConsentFormsResponse(
    @SerializedName("ConsentForms") val remoteConsentForms: List<RemoteConsentForm>?,
    @SerializedName("Events") val events: List<Event>,
) {
    data class RemoteConsentForm(
        @SerializedName("Consents") val contents: List<RemoteConsent>,
    ) {
        /**
         * Only the option id is kept, and Gson ignores the other JSON fields.
         */
        data class RemoteConsent(
            @SerializedName("ConsentOptionId") val consentId: String,
        )
    }

    /**
     * isCustom tells site-defined events apart from the others.
     */
    data class Event(
        @SerializedName("Event") val name: String,
        @SerializedName("IsCustom") val isCustom: Boolean,
    )
}
