/*
 * Holds a fact box and its sponsorship details, written to a Parcel as a string list, then the
 * image, then an int flag, and read back in that order.
 */
package com.jaltevio.domain.model.content

import android.os.Parcel
import android.os.Parcelable

/**
 * A fact box: [title], its body HTML ([bodyId]) and lead image. A commercial box ([flag] "true",
 * [hasAffiliate]) names its sponsor ([text]), the kind of sponsorship ([type]) and the sponsor's
 * [link].
 */
class FactboxContent(
    id: String,
    val title: String?,
    val bodyId: String?,
    val image: ImageContent?,
    val hasAffiliate: Boolean,
    val text: String,
    val type: String,
    val link: String?,
) : Content(id) {

    /**
     * The text form of hasAffiliate, either "true" or "false".
     */
    val flag: String get() = hasAffiliate.toString()

    override fun writeToParcel(out: Parcel, flags: Int) {
        // Nullable title, bodyId and link stay null in the list; the other entries are forced
        // non-null when read.
        out.writeStringList(listOf(id, title, bodyId, text, type, link))
        out.writeParcelable(image, flags)
        out.writeInt(if (hasAffiliate) 1 else 0)
    }

    companion object CREATOR : Parcelable.Creator<FactboxContent> {
        override fun createFromParcel(parcel: Parcel): FactboxContent {
            val texts = parcel.createStringArrayList()!!
            val image = parcel.readParcelable<ImageContent>(ImageContent::class.java.classLoader)
            // readInt sits in the argument list after the image read, which matches the write
            // order.
            return FactboxContent(texts[0]!!, texts[1], texts[2], image, parcel.readInt() == 1, texts[3]!!, texts[4]!!, texts[5])
        }

        override fun newArray(size: Int): Array<FactboxContent?> = arrayOfNulls(size)
    }
}
