/*
 * Holds a gallery's title, cover and ordered images, writing them field by field to a Parcel and
 * reading them back in the same order.
 */
package com.jaltevio.domain.model.content

import android.os.Parcel
import android.os.Parcelable

/**
 * A photo gallery of an article: its title, the cover image shown in the article and the images it
 * holds, in order. [id] is the stored content's id, by which the gallery screen loads it again.
 */
class GalleryContent(
    id: String,
    val title: String?,
    val image: ImageContent?,
    val images: List<ImageContent>,
) : Content(id) {

    override fun writeToParcel(out: Parcel, flags: Int) {
        out.writeString(id)
        out.writeString(title)
        out.writeParcelable(image, flags)
        // A typed list keeps the images' order; createFromParcel rebuilds it with
        // ImageContent.CREATOR.
        out.writeTypedList(images)
    }

    companion object CREATOR : Parcelable.Creator<GalleryContent> {
        /**
         * Arguments are evaluated left to right, so each read matches the write at the same
         * position.
         */
        override fun createFromParcel(parcel: Parcel) = GalleryContent(
            parcel.readString()!!,
            parcel.readString(),
            parcel.readParcelable(ImageContent::class.java.classLoader),
            parcel.createTypedArrayList(ImageContent.CREATOR)!!,
        )

        override fun newArray(size: Int): Array<GalleryContent?> = arrayOfNulls(size)
    }
}
