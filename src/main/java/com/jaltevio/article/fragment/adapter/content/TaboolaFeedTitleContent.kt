/*
 * Stands for the single feed title slot in the article content list; it has no fields, so all
 * instances share one fixed id.
 */
package com.jaltevio.article.fragment.adapter.content

import android.os.Parcel
import android.os.Parcelable
import com.jaltevio.domain.model.content.Content

class TaboolaFeedTitleContent(
) : Content(id = "article-detail-taboola-feed-title") {

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        // Writes a dummy value that createFromParcel consumes and ignores, keeping the two in
        // step.
        parcel.writeInt(1)
    }

    override fun describeContents(): Int {
        return 0
    }

    companion object CREATOR : Parcelable.Creator<TaboolaFeedTitleContent> {
        override fun createFromParcel(parcel: Parcel): TaboolaFeedTitleContent {
            parcel.readInt()
            return TaboolaFeedTitleContent()
        }

        override fun newArray(size: Int): Array<TaboolaFeedTitleContent?> {
            return arrayOfNulls(size)
        }
    }
}
