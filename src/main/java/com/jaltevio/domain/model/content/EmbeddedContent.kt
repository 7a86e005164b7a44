/*
 * Carries one outside link as four strings and moves them through a Parcel as a single list.
 */
package com.jaltevio.domain.model.content

import android.os.Parcel
import android.os.Parcelable

/** A link to outside content ([url]) that the article shows as a titled button with a [label]. */
class EmbeddedContent(id: String, val url: String, val title: String, val label: String) : Content(id) {

    override fun writeToParcel(out: Parcel, flags: Int) {
        // The list order is the parcel format: createFromParcel reads index 0 as id and index 3 as
        // label.
        out.writeStringList(listOf(id, url, title, label))
    }

    companion object CREATOR : Parcelable.Creator<EmbeddedContent> {
        override fun createFromParcel(parcel: Parcel): EmbeddedContent {
            val t = parcel.createStringArrayList()!!
            return EmbeddedContent(t[0], t[1], t[2], t[3])
        }

        override fun newArray(size: Int): Array<EmbeddedContent?> = arrayOfNulls(size)
    }
}
