/*
 * A Parcelable tag holding an id, a name and a follow flag. writeToParcel and createFromParcel
 * must use the same field order, and the flag travels as an int.
 */
package com.jaltevio.domain.model

import android.os.Parcel
import android.os.Parcelable
import androidx.annotation.Keep

@Keep
data class Tag(
    val id: Int,
    val name: String,
    val isFollowed: Boolean = false
) : Parcelable {

    override fun describeContents(): Int {
        return 0
    }

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeInt(id)
        parcel.writeString(name)
        parcel.writeInt(if (isFollowed) 1 else 0)
    }

    companion object CREATOR : Parcelable.Creator<Tag> {
        /**
         * readString()!! throws if the name is null, but writeToParcel never writes a null because
         * name is non-null.
         */
        override fun createFromParcel(parcel: Parcel): Tag {
            return Tag(
                parcel.readInt(),
                parcel.readString()!!,
                parcel.readInt() != 0
            )
        }

        override fun newArray(size: Int): Array<Tag?> {
            return arrayOfNulls(size)
        }
    }
}
