/*
 * A comment-count item with the type "article-detail-comments". It holds no count itself; its
 * Parcel form is one placeholder int.
 */
package com.jaltevio.article.fragment.adapter.content

import android.os.Parcel
import android.os.Parcelable
import com.jaltevio.domain.model.content.Content

class CommentCountContent : Content("article-detail-comments") {
          /**
           * Zero because the parcel holds no file descriptors.
           */
          override fun describeContents(): Int = 0

    override fun writeToParcel(out: Parcel, flags: Int) {
        // No fields; write a placeholder that createFromParcel skips
        out.writeInt(1)
    }

    class CommentCountContentCreator : Parcelable.Creator<CommentCountContent> {
        override fun createFromParcel(parcel: Parcel): CommentCountContent? {
            parcel.readInt()
            return CommentCountContent()
        }

        override fun newArray(size: Int): Array<CommentCountContent?> {
            return arrayOfNulls(size)
        }
    }

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<CommentCountContent> = CommentCountContentCreator()
    }

}
