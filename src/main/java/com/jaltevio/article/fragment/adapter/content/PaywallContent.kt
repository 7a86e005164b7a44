/*
 * Marks the paywall slot in an article's content list; it holds no data, so every instance has the
 * same fixed id.
 */
package com.jaltevio.article.fragment.adapter.content

import android.os.Parcel
import android.os.Parcelable
import com.jaltevio.domain.model.content.Content

class PaywallContent(
) : Content(id = "article-detail-paywall") {

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        // A placeholder int that createFromParcel reads and drops; both sides must change
        // together.
        parcel.writeInt(1)
    }

    override fun describeContents(): Int {
        return 0
    }

    companion object CREATOR : Parcelable.Creator<PaywallContent> {
        override fun createFromParcel(parcel: Parcel): PaywallContent {
            parcel.readInt()
            return PaywallContent()
        }

        override fun newArray(size: Int): Array<PaywallContent?> {
            return arrayOfNulls(size)
        }
    }
}
