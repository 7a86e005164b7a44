/*
 * Marks the article action bar as a content item with the type "article-actionbar-element" and no
 * data. In a Parcel it takes one int and comes back as a fresh instance.
 */
package com.jaltevio.article.fragment.adapter.content

import android.os.Parcel
import android.os.Parcelable
import com.jaltevio.domain.model.content.Content

class ActionBarContent : Content("article-actionbar-element") {
    override fun describeContents(): Int = 0

    override fun writeToParcel(out: Parcel, flags: Int) {
        // No fields; write a placeholder that createFromParcel skips
        out.writeInt(1)
    }

    class ActionBarContentCreator : Parcelable.Creator<ActionBarContent> {
        override fun createFromParcel(parcel: Parcel): ActionBarContent? {
            parcel.readInt()
            return ActionBarContent()
        }

        override fun newArray(size: Int): Array<ActionBarContent?> {
            return arrayOfNulls(size)
        }
    }

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<ActionBarContent> = ActionBarContentCreator()
    }

}
