/*
 * Holds an author's id, name, image, job title, bio and follow state, parcelled field by field in
 * the same order CREATOR reads them back.
 */
package com.jaltevio.model

import android.annotation.SuppressLint
import android.os.Parcel
import android.os.Parcelable

@SuppressLint("ParcelCreator")
class Author(
    val authorId: String?,
    val authorName: String?,
    val authorImageUrl: String?,
    val jobTitle: String?,
    val authorBio: String?,
    var isFollowed: Boolean,
) : Parcelable {
    /**
     * False for null, empty, or the literal text "null" in any case, e.g. "NULL" is rejected while
     * "42" passes.
     */
    val hasValidId: Boolean
        get() = !authorId.isNullOrEmpty() && !authorId.equals("null", ignoreCase = true)

    override fun describeContents(): Int = 0

    /**
     * Six fields in a fixed order; isFollowed travels as 1 or 0 and reads back as true for any
     * non-zero int.
     */
    override fun writeToParcel(out: Parcel, flags: Int) {
        out.writeString(authorId)
        out.writeString(authorName)
        out.writeString(authorImageUrl)
        out.writeString(jobTitle)
        out.writeString(authorBio)
        out.writeInt(if (isFollowed) 1 else 0)
    }

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<Author> = object : Parcelable.Creator<Author> {
            override fun createFromParcel(parcel: Parcel): Author = Author(
                authorId = parcel.readString(),
                authorName = parcel.readString(),
                authorImageUrl = parcel.readString(),
                jobTitle = parcel.readString(),
                authorBio = parcel.readString(),
                isFollowed = parcel.readInt() != 0,
            )

            override fun newArray(size: Int): Array<Author?> = arrayOfNulls(size)
        }

        /**
         * Builds a new Author with every field copied from author except isFollowed, leaving the
         * passed instance unchanged.
         */
        @JvmStatic
        fun copyWithFollowed(author: Author, isFollowed: Boolean): Author =
            Author(
                authorId = author.authorId,
                authorName = author.authorName,
                authorImageUrl = author.authorImageUrl,
                jobTitle = author.jobTitle,
                authorBio = author.authorBio,
                isFollowed = isFollowed,
            )
    }
}
