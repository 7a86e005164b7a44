/*
 * A loading placeholder item with the type "article-detail-loading". It has no data, so parcelling
 * writes one int that the creator reads past.
 */
package com.jaltevio.article.fragment.adapter.content

import android.os.Parcel
import android.os.Parcelable
import com.jaltevio.domain.model.content.Content

class LoadingContent : Content("article-detail-loading") {
          override fun describeContents(): Int = 0

    override fun writeToParcel(out: Parcel, flags: Int) {
        // No fields; write a placeholder that createFromParcel skips
        out.writeInt(1)
    }

    class LoadingContentCreator : Parcelable.Creator<LoadingContent> {
        override fun createFromParcel(parcel: Parcel): LoadingContent? {
            parcel.readInt()
            // Each read yields a new instance, so identity is not kept across a parcel round trip.
            return LoadingContent()
        }

        override fun newArray(size: Int): Array<LoadingContent?> {
            return arrayOfNulls(size)
        }
    }

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<LoadingContent> = LoadingContentCreator()
    }

}
