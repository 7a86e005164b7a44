/*
 * A fieldless content item with the type "article-detail-bottom-spacing". Its Parcel form is a
 * single int that is written and then discarded on read.
 */
package com.jaltevio.article.fragment.adapter.content

import android.os.Parcel
import android.os.Parcelable
import com.jaltevio.domain.model.content.Content

class BottomSpacingContent : Content("article-detail-bottom-spacing") {
          override fun describeContents(): Int = 0

    override fun writeToParcel(out: Parcel, flags: Int) {
        // No fields; write a placeholder that createFromParcel skips
        out.writeInt(1)
    }

    class BottomSpacingContentCreator : Parcelable.Creator<BottomSpacingContent> {
        override fun createFromParcel(parcel: Parcel): BottomSpacingContent? {
            parcel.readInt()
            return BottomSpacingContent()
        }

        /**
         * The framework fills the returned null slots when unparceling a typed array.
         */
        override fun newArray(size: Int): Array<BottomSpacingContent?> {
            return arrayOfNulls(size)
        }
    }

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<BottomSpacingContent> = BottomSpacingContentCreator()
    }

}
