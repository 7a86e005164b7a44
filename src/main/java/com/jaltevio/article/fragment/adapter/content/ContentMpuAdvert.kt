/*
 * An item with the type "article-detail-mpu" that carries no data. It round-trips through a Parcel
 * as one ignored int.
 */
package com.jaltevio.article.fragment.adapter.content

import android.os.Parcel
import android.os.Parcelable
import com.jaltevio.domain.model.content.Content

class ContentMpuAdvert : Content("article-detail-mpu") {
          override fun describeContents(): Int = 0

    override fun writeToParcel(out: Parcel, flags: Int) {
        // No fields; write a placeholder that createFromParcel skips
        out.writeInt(1)
    }

    class ContentMpuAdvertCreator : Parcelable.Creator<ContentMpuAdvert> {
        override fun createFromParcel(parcel: Parcel): ContentMpuAdvert? {
            parcel.readInt()
            // Every call returns a new instance, because the type has no state to restore.
            return ContentMpuAdvert()
        }

        override fun newArray(size: Int): Array<ContentMpuAdvert?> {
            return arrayOfNulls(size)
        }
    }

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<ContentMpuAdvert> = ContentMpuAdvertCreator()
    }

}
