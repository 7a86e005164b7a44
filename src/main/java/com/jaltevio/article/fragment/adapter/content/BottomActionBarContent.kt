/*
 * A bottom action bar item with the type "article-bottom-actionbar-element". It carries no state,
 * so any two instances are interchangeable and a Parcel round trip only rebuilds one.
 */
package com.jaltevio.article.fragment.adapter.content

import android.os.Parcel
import android.os.Parcelable
import com.jaltevio.domain.model.content.Content

class BottomActionBarContent : Content("article-bottom-actionbar-element") {
    override fun describeContents(): Int = 0

    override fun writeToParcel(out: Parcel, flags: Int) {
        // No fields; write a placeholder that createFromParcel skips
        out.writeInt(1)
    }

    class BottomActionBarContentCreator : Parcelable.Creator<BottomActionBarContent> {
        override fun createFromParcel(parcel: Parcel): BottomActionBarContent? {
            // Read only to advance past the int written by writeToParcel, keeping later reads from
            // the same parcel aligned.
            parcel.readInt()
            return BottomActionBarContent()
        }

        override fun newArray(size: Int): Array<BottomActionBarContent?> {
            return arrayOfNulls(size)
        }
    }

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<BottomActionBarContent> = BottomActionBarContentCreator()
    }

}
