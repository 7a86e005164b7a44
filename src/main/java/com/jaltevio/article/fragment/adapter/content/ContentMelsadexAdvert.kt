package com.jaltevio.article.fragment.adapter.content

import android.os.Parcel
import android.os.Parcelable
import com.jaltevio.domain.model.content.Content

/**
 * A fieldless Melsadex advert marker. Its Parcel form is one placeholder int, written here and
 * discarded on read.
 */
class ContentMelsadexAdvert : Content("article-detail-melsadex-advert") {
          override fun describeContents(): Int = 0

    override fun writeToParcel(out: Parcel, flags: Int) {
        // No fields; write a placeholder that createFromParcel skips
        out.writeInt(1)
    }

    class ContentMelsadexAdvertCreator : Parcelable.Creator<ContentMelsadexAdvert> {
        override fun createFromParcel(parcel: Parcel): ContentMelsadexAdvert? {
            // Consumes the placeholder so reads that follow in the same parcel stay aligned.
            parcel.readInt()
            return ContentMelsadexAdvert()
        }

        override fun newArray(size: Int): Array<ContentMelsadexAdvert?> {
            return arrayOfNulls(size)
        }
    }

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<ContentMelsadexAdvert> = ContentMelsadexAdvertCreator()
    }

}
