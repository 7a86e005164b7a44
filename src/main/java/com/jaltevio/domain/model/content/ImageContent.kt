/*
 * Describes one image, its texts and its size; id defaults to url, and a Parcel gets seven strings
 * followed by width and height.
 */
package com.jaltevio.domain.model.content

import android.os.Parcel
import android.os.Parcelable

/**
 * An image with its caption and credit. [urlTemplate], when not empty, is formatted with the
 * current crop ratio instead of using [url].
 */
class ImageContent(
    val url: String,
    val title: String = "",
    val caption: String = "",
    val credit: String = "",
    val width: Int = 0,
    val height: Int = 0,
    val urlTemplate: String = "",
    val thumbnailUrl: String = "",
    id: String = url,
) : Content(id) {

    /** The line shown under a lead image: its credit. */
    val cutline: String get() = credit

    /** The second caption line of a cover: the image's credit. */
    val backupUrl: String get() = credit

    override fun writeToParcel(out: Parcel, flags: Int) {
        // id is written explicitly, so an id that differs from url survives the round trip.
        out.writeStringList(listOf(url, title, caption, credit, urlTemplate, thumbnailUrl, id))
        out.writeInt(width)
        out.writeInt(height)
    }

    companion object CREATOR : Parcelable.Creator<ImageContent> {
        override fun createFromParcel(parcel: Parcel): ImageContent {
            val texts = parcel.createStringArrayList()!!
            // Left-to-right evaluation reads width before height, matching the writeInt order;
            // texts 4 to 6 fill urlTemplate, thumbnailUrl and id.
            return ImageContent(texts[0], texts[1], texts[2], texts[3], parcel.readInt(), parcel.readInt(), texts[4], texts[5], texts[6])
        }

        override fun newArray(size: Int): Array<ImageContent?> = arrayOfNulls(size)
    }
}
