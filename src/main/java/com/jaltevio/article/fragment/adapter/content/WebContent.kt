/*
 * Marks the place of the web content block in an article's content list, with a fixed id and no
 * data of its own.
 */
package com.jaltevio.article.fragment.adapter.content

import android.os.Parcel
import android.os.Parcelable
import com.jaltevio.domain.model.content.Content

class WebContent(
) : Content(id = "article-detail-web-content") {

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        // The written int carries nothing; its only reader skips it.
        parcel.writeInt(1)
    }

    override fun describeContents(): Int {
        return 0
    }

    companion object CREATOR : Parcelable.Creator<WebContent> {
        override fun createFromParcel(parcel: Parcel): WebContent {
            parcel.readInt()
            return WebContent()
        }

        override fun newArray(size: Int): Array<WebContent?> {
            return arrayOfNulls(size)
        }
    }
}
