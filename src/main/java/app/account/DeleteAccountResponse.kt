/*
 * Maps the JSON field "IsDeleted" of a delete-account reply and exposes it read-only as isDeleted.
 */
package app.account

import com.google.gson.annotations.SerializedName

data class DeleteAccountResponse(
    @SerializedName("IsDeleted")
    private val isDeleteRequestAccepted: Boolean = false
) {
    val isDeleted: Boolean
        get() = isDeleteRequestAccepted
}
