/*
 * Describes an article author and writes it to, and reads it from, a Parcel field by field in one
 * fixed order.
 */
package com.jaltevio.domain.model

import android.os.Parcel
import android.os.Parcelable

data class Author(
    val authorId: String, val authorName: String,
    val authorImageUrl: String?, val jobTitle: String?,
    val authorBio: String?, var isFollowed: Boolean
) : Parcelable {
    override fun describeContents() = 0

    /**
     * Rejects an empty id and the literal text "null" in any letter case, so "NULL" is not a valid
     * id.
     */
    val hasValidId get() = authorId.isNotEmpty() && !authorId.equals("null", ignoreCase = true)

    override fun writeToParcel(out: Parcel, flags: Int) {
        out.writeString(authorId)
        out.writeString(authorName)
        out.writeString(authorImageUrl)
        out.writeString(jobTitle)
        out.writeString(authorBio)
        out.writeInt(if (isFollowed) 1 else 0)
    }

    class AuthorCreator : Parcelable.Creator<Author> {
        /**
         * Reads fields in the order writeToParcel wrote them. Id and name use !! because both
         * fields are non-null, and isFollowed is restored from 1 or 0.
         */
        override fun createFromParcel(parcel: Parcel) =
            Author(
                parcel.readString()!!,
                parcel.readString()!!,
                parcel.readString(),
                parcel.readString(),
                parcel.readString(),
                parcel.readInt() != 0
            )

        override fun newArray(size: Int) = arrayOfNulls<Author>(size)
    }
    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<Author> = AuthorCreator()
    }
}
