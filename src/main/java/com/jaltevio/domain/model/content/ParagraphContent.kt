/*
 * Wraps one paragraph's HTML with its block id, parcelled as two strings.
 */
package com.jaltevio.domain.model.content

import android.os.Parcel
import android.os.Parcelable

/** A paragraph of the article's body; [text] is its HTML. */
class ParagraphContent(id: String, val text: String) : Content(id) {

    override fun writeToParcel(out: Parcel, flags: Int) {
        out.writeString(id)
        out.writeString(text)
    }

    companion object CREATOR : Parcelable.Creator<ParagraphContent> {
        /**
         * Reads id and then text, the order writeToParcel wrote them; both are forced non-null.
         */
        override fun createFromParcel(parcel: Parcel) = ParagraphContent(parcel.readString()!!, parcel.readString()!!)

        override fun newArray(size: Int): Array<ParagraphContent?> = arrayOfNulls(size)
    }
}
