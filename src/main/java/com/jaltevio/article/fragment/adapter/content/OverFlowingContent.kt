/*
 * Carries a list of content items plus one overflow paragraph and one image as a single content
 * entry, with the same fixed id on every instance. It is flattened into a Parcel and rebuilt by
 * CREATOR in one fixed order.
 */
package com.jaltevio.article.fragment.adapter.content

import android.os.Parcel
import android.os.Parcelable
import com.jaltevio.domain.model.content.Content
import com.jaltevio.domain.model.content.ImageContent
import com.jaltevio.domain.model.content.ParagraphContent

data class OverFlowingContent(
    var paragraphs: List<Content> = listOf(),
    var overFlowParagraph: ParagraphContent = ParagraphContent("", ""),
    var image: ImageContent = ImageContent("")
) : Content(id = "overflowing-content") {

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        // The count goes first so createFromParcel knows how many items to read; with two items
        // the parcel holds 2, both items, the paragraph, then the image.
        parcel.writeInt(paragraphs.size)
        paragraphs.forEach {
            parcel.writeParcelable(it, flags)
        }
        parcel.writeParcelable(overFlowParagraph, flags)
        parcel.writeParcelable(image, flags)
    }

    override fun describeContents(): Int {
        return 0
    }

    companion object CREATOR : Parcelable.Creator<OverFlowingContent> {
        override fun createFromParcel(parcel: Parcel): OverFlowingContent {
            val size = parcel.readInt()
            val paragraphs = ArrayList<Content>(size)
            repeat(size) {
                // Any entry that reads back as null throws here instead of yielding a partial
                // object.
                paragraphs.add(parcel.readParcelable(OverFlowingContent::class.java.classLoader)!!)
            }
            return OverFlowingContent(
                paragraphs = paragraphs,
                overFlowParagraph = parcel.readParcelable(OverFlowingContent::class.java.classLoader)!!,
                image = parcel.readParcelable(OverFlowingContent::class.java.classLoader)!!
            )
        }

        override fun newArray(size: Int): Array<OverFlowingContent?> {
            return arrayOfNulls(size)
        }
    }
}
