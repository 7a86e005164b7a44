/*
 * An item with the type "article-detail-more-tags" that holds no tags itself. A Parcel round trip
 * writes and skips one int and then builds a fresh instance.
 */
package com.jaltevio.article.fragment.adapter.content

import android.os.Parcel
import android.os.Parcelable
import com.jaltevio.domain.model.content.Content

class MoreTagsContent : Content("article-detail-more-tags") {
          override fun describeContents(): Int = 0

    override fun writeToParcel(out: Parcel, flags: Int) {
        // No fields; write a placeholder that createFromParcel skips
        out.writeInt(1)
    }

    class MoreTagsContentCreator : Parcelable.Creator<MoreTagsContent> {
        override fun createFromParcel(parcel: Parcel): MoreTagsContent? {
            parcel.readInt()
            return MoreTagsContent()
        }

        override fun newArray(size: Int): Array<MoreTagsContent?> {
            return arrayOfNulls(size)
        }
    }

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<MoreTagsContent> = MoreTagsContentCreator()
    }

}
