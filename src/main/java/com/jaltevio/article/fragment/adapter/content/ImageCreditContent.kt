/*
 * Holds optional image credit text under the type "article-detail-image-credit". The text is its
 * only parcelled value, written and read as one string.
 */
package com.jaltevio.article.fragment.adapter.content

import android.os.Parcel
import android.os.Parcelable
import com.jaltevio.domain.model.content.Content

/**
 * As a data class, two instances are equal when their creditText matches.
 */
data class ImageCreditContent(val creditText: String?) : Content("article-detail-image-credit") {

    override fun describeContents(): Int = 0

    override fun writeToParcel(out: Parcel, flags: Int) {
        out.writeString(this.creditText)
    }

    class ImageCreditContentCreator : Parcelable.Creator<ImageCreditContent> {
        override fun createFromParcel(parcel: Parcel): ImageCreditContent? {
            // readString returns null where writeString wrote null, so a missing credit survives
            // the round trip.
            return ImageCreditContent(parcel.readString())
        }

        override fun newArray(size: Int): Array<ImageCreditContent?> {
            return arrayOfNulls(size)
        }
    }

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<ImageCreditContent> = ImageCreditContentCreator()
    }

}
