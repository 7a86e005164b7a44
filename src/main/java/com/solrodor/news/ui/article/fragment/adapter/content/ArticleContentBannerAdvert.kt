/*
 * A Content item of type "article-detail-ad-banner" that holds no data. Its parcel form is one
 * placeholder int, so writeToParcel and createFromParcel must keep writing and reading the same
 * single value.
 */
package com.solrodor.news.ui.article.fragment.adapter.content

import android.annotation.SuppressLint
import android.os.Parcel
import android.os.Parcelable
import com.jaltevio.model.Content

@SuppressLint("ParcelCreator")
internal class ArticleContentBannerAdvert() : Content("article-detail-ad-banner") {
    override fun writeToParcel(out: Parcel, flags: Int) {
        // The advert holds no state; a single placeholder value is written
        out.writeInt(1)
    }

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<ArticleContentBannerAdvert> =
            object : Parcelable.Creator<ArticleContentBannerAdvert> {
                override fun createFromParcel(parcel: Parcel): ArticleContentBannerAdvert? {
                    // The placeholder is read and thrown away so the parcel position stays in step
                    // with what was written.
                    parcel.readInt()
                    return ArticleContentBannerAdvert()
                }

                override fun newArray(size: Int): Array<ArticleContentBannerAdvert?> {
                    return arrayOfNulls(size)
                }
            }
    }
}
