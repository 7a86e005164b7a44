/*
 * An item with the type "article-detail-extra-mpu" that carries no data. It is parcelled as one
 * int that createFromParcel reads and ignores before returning a new instance.
 */
package com.jaltevio.article.fragment.adapter.content

import android.os.Parcel
import android.os.Parcelable
import com.jaltevio.domain.model.content.Content

class ContentExtraMpuAdvert : Content("article-detail-extra-mpu") {
          override fun describeContents(): Int = 0

    override fun writeToParcel(out: Parcel, flags: Int) {
        // No fields; write a placeholder that createFromParcel skips
        out.writeInt(1)
    }

    class ContentExtraMpuAdvertCreator : Parcelable.Creator<ContentExtraMpuAdvert> {
        override fun createFromParcel(parcel: Parcel): ContentExtraMpuAdvert? {
            parcel.readInt()
            return ContentExtraMpuAdvert()
        }

        override fun newArray(size: Int): Array<ContentExtraMpuAdvert?> {
            return arrayOfNulls(size)
        }
    }

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<ContentExtraMpuAdvert> = ContentExtraMpuAdvertCreator()
    }

}
