/*
 * Keeps a live event's block id and page address, and parcels them as two strings.
 */
package com.jaltevio.domain.model.content

import android.os.Parcel
import android.os.Parcelable

/** A live event's entries, shown as the web page at [url]. */
class LiveEventContent(id: String, val url: String) : Content(id) {

    override fun writeToParcel(out: Parcel, flags: Int) {
        out.writeString(id)
        out.writeString(url)
    }

    companion object CREATOR : Parcelable.Creator<LiveEventContent> {
        /**
         * Both reads are forced non-null, matching the two non-null writes in the same order.
         */
        override fun createFromParcel(parcel: Parcel) = LiveEventContent(parcel.readString()!!, parcel.readString()!!)

        override fun newArray(size: Int): Array<LiveEventContent?> = arrayOfNulls(size)
    }
}
