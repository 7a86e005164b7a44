/*
 * Represents one numbered feed item in the article content list, deriving its id from itemId, so
 * itemId 3 gives article-detail-taboola-feed-item-3.
 */
package com.jaltevio.article.fragment.adapter.content

import android.os.Parcel
import android.os.Parcelable
import com.jaltevio.domain.model.content.Content

data class TaboolaFeedItemContent(
    private val itemId: Int
) : Content(id = "article-detail-taboola-feed-item-$itemId") {

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        // Only itemId is stored; the id is rebuilt from it by the constructor on read.
        parcel.writeInt(itemId)
    }

    override fun describeContents(): Int {
        return 0
    }

    companion object CREATOR : Parcelable.Creator<TaboolaFeedItemContent> {
        override fun createFromParcel(parcel: Parcel): TaboolaFeedItemContent {
            return TaboolaFeedItemContent(parcel.readInt())
        }

        override fun newArray(size: Int): Array<TaboolaFeedItemContent?> {
            return arrayOfNulls(size)
        }
    }
}
