/*
 * A banner advert item with the type "article-detail-ad-banner". It has no fields, and a Parcel
 * round trip writes and skips one int and then builds a new instance.
 */
package com.jaltevio.article.fragment.adapter.content

import android.os.Parcel
import android.os.Parcelable
import com.jaltevio.domain.model.content.Content

class ContentBannerAdvert : Content("article-detail-ad-banner") {
          override fun describeContents(): Int = 0

    override fun writeToParcel(out: Parcel, flags: Int) {
        // No fields; write a placeholder that createFromParcel skips
        out.writeInt(1)
    }

    class ContentBannerAdvertCreator : Parcelable.Creator<ContentBannerAdvert> {
        override fun createFromParcel(parcel: Parcel): ContentBannerAdvert? {
            // Must read exactly what writeToParcel wrote, one int, or later fields in a shared
            // parcel shift.
            parcel.readInt()
            return ContentBannerAdvert()
        }

        override fun newArray(size: Int): Array<ContentBannerAdvert?> {
            return arrayOfNulls(size)
        }
    }

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<ContentBannerAdvert> = ContentBannerAdvertCreator()
    }

}
