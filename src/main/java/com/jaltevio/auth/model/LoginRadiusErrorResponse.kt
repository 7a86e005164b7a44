/*
 * Gson model of a failed call's error body. Errors is nullable, so callers must handle a body that
 * has no per-field errors.
 */
package com.jaltevio.auth.model

import com.google.gson.annotations.SerializedName

/**
 * The JSON error body of a LoginRadius call: its numeric code, texts and the per-field errors.
 */
data class LoginRadiusErrorResponse(
    @SerializedName("ErrorCode") val errorCode: Int,
    @SerializedName("Description") val description: String,
    @SerializedName("Message") val message: String,
    @SerializedName("Errors") val errors: List<FieldError>?,
) {
    /**
     * Pairs one field's name with its message.
     */
    data class FieldError(
        @SerializedName("FieldName") val fieldName: String,
        @SerializedName("ErrorMessage") val errorMessage: String,
    )
}
