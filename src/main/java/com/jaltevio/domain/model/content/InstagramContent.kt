/*
 * Holds an Instagram post's id and embed HTML, and parcels them as one list of three strings.
 */
package com.jaltevio.domain.model.content

import android.os.Parcel
import android.os.Parcelable

/**
 * An Instagram post: [url] holds the post's id and [embedCode] its embed HTML, which is fetched by
 * the id when empty.
 */
class InstagramContent(id: String, val url: String, val embedCode: String) : Content(id) {

    override fun writeToParcel(out: Parcel, flags: Int) {
        // The order is id, url, embedCode; createFromParcel reads the list back by those indexes,
        // so both must change together.
        out.writeStringList(listOf(id, url, embedCode))
    }

    companion object CREATOR : Parcelable.Creator<InstagramContent> {
        override fun createFromParcel(parcel: Parcel): InstagramContent {
            val t = parcel.createStringArrayList()!!
            return InstagramContent(t[0], t[1], t[2])
        }

        override fun newArray(size: Int): Array<InstagramContent?> = arrayOfNulls(size)
    }
}
