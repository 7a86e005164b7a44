/*
 * A fieldless item with the type "article-detail-last-paragraph-spacing". Its Parcel form is one
 * int, written on the way out and consumed but unused on the way back.
 */
package com.jaltevio.article.fragment.adapter.content

import android.os.Parcel
import android.os.Parcelable
import com.jaltevio.domain.model.content.Content

class LastParagraphSpacingContent : Content("article-detail-last-paragraph-spacing") {
    override fun describeContents(): Int = 0

    override fun writeToParcel(out: Parcel, flags: Int) {
        // No fields; write a placeholder that createFromParcel skips
        out.writeInt(1)
    }

    class LastParagraphSpacingContentCreator : Parcelable.Creator<LastParagraphSpacingContent> {
        override fun createFromParcel(parcel: Parcel): LastParagraphSpacingContent? {
            parcel.readInt()
            // A new instance stands in for the original, which is fine because there is no state
            // to lose.
            return LastParagraphSpacingContent()
        }

        override fun newArray(size: Int): Array<LastParagraphSpacingContent?> {
            return arrayOfNulls(size)
        }
    }

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<LastParagraphSpacingContent> = LastParagraphSpacingContentCreator()
    }
}
