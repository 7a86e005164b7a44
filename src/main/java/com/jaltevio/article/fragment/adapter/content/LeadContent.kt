/*
 * Wraps another Content under the type "article-detail-lead". It parcels only the wrapped item,
 * which writeParcelable stores along with its class name.
 */
package com.jaltevio.article.fragment.adapter.content

import android.os.Parcel
import android.os.Parcelable
import com.jaltevio.domain.model.content.Content

class LeadContent(val content: Content) : Content("article-detail-lead") {

    override fun describeContents(): Int = 0

    override fun writeToParcel(out: Parcel, flags: Int) {
        out.writeParcelable(this.content, flags)
    }

    class LeadContentCreator : Parcelable.Creator<LeadContent> {
        override fun createFromParcel(parcel: Parcel): LeadContent? {
            // Uses this class's loader to find the wrapped class. The !! requires a non-null
            // entry, which holds for parcels written here, since content cannot be null.
            return LeadContent(parcel.readParcelable(LeadContent::class.java.classLoader)!!)
        }

        override fun newArray(size: Int): Array<LeadContent?> {
            return arrayOfNulls(size)
        }
    }

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<LeadContent> = LeadContentCreator()
    }

}
