/*
 * Holds one SDK runtime error and formats it as log text.
 */
package ads.melsadex.adapter

import logging.privacy.anonymize

internal data class SDKRuntimeError(
    private val id: RuntimeErrorId,
    private val message: String,
    private val componentId: Int?
) {
    // Builds a log-friendly description with the message anonymized
    fun describe(): String =
        "{ " +
            "id : ${id.code}, " +
            "message : '${message.anonymize()}'" +
            (if (componentId != null) ", componentId : $componentId" else "") +
            "  }"
}
