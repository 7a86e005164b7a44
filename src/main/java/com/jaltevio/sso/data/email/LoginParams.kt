/*
 * Carries an email, an optional password and a linking-redirect flag across a Parcel. The
 * constructor reads the fields in the same order that writeToParcel writes them, so both must
 * change together.
 */
package com.jaltevio.sso.data.email

import android.os.Parcel
import android.os.Parcelable

internal data class LoginParams(
    val email: String,
    val password: String?,
    val redirectFromLinking: Boolean
) : Parcelable {

    constructor(parcel: Parcel) : this(
        parcel.readString() ?: "",
        parcel.readString(),
        parcel.readByte() != 0.toByte()
    )

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(email)
        parcel.writeString(password)
        // The boolean is stored as byte 1 or 0 because the constructor reads it back with
        // readByte.
        parcel.writeByte(if (redirectFromLinking) 1 else 0)
    }

    override fun describeContents(): Int = 0

    companion object CREATOR : Parcelable.Creator<LoginParams> {
        override fun createFromParcel(parcel: Parcel): LoginParams {
            return LoginParams(parcel)
        }

        override fun newArray(size: Int): Array<LoginParams?> = arrayOfNulls(size)
    }

}
