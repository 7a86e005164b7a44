/*
 * Describes one block of article content, such as text, an image, a video or an embedded post,
 * identified by generatedId. Secondary constructors either build a bare block from a type string
 * or copy an existing block, optionally replacing its text. Equality and hashing rest on
 * generatedId alone, and writeToParcel and CREATOR share one field order with a presence flag
 * before each nullable image dimension.
 */
package com.jaltevio.model

import android.annotation.SuppressLint
import android.os.Parcel
import android.os.Parcelable

/**
 * A piece of article content
 */
@SuppressLint("ParcelCreator")
open class Content constructor(
    /**
     * The generated id, which identifies the content
     */
    val generatedId: Int,

    /**
     * The type of the content
     */
    val contentType: String,

    /**
     * The id of the article's table
     */
    val tableId: String,

    /**
     * The order of this content in the parent list
     */
    val orderInParent: Int,

    /**
     * The text of the content
     */
    val text: String? = "",

    /**
     * The caption of the content, like for image
     */
    val caption: String? = "",
    /**
     * The headline of a content item
     */
    val title: String? = "",
    /**
     * Link to get the image of the content
     */
    val imageSrc: String? = "",

    /**
     * Template URL of the content image
     */
    val imageTemplateUrl: String? = "",

    /**
     * Width of the content image
     */
    val imageWidth: Int? = 0,

    /**
     * Height of the content image
     */
    val imageHeight: Int? = 0,

    /**
     * Sub type of a video content
     */
    val videoSubType: String? = "",

    /**
     * Video id
     */
    val videoId: String? = "",

    /**
     * Id of the tweet
     */
    val tweetId: String? = "",

    /**
     * Instagram id of a post
     */
    val instagramId: String? = "",

    /**
     * Instagram post's html
     */
    val instagramHtml: String? = "",

    /**
     * Credit of the image
     */
    val imageCredit: String? = "",

    /**
     * Duration of the video
     */
    val videoDuration: Int = 0,

    /**
     * Brand safety level
     */
    val brandSafety: String? = ""
) : Parcelable {


    /**
     * Uses the type string's hashCode as generatedId, so two blocks built from the same type
     * compare equal.
     */
    constructor(type: String) : this(type, type.hashCode())

    /**
     * Leaves tableId empty, orderInParent at 0 and every optional field at its default.
     */
    constructor(type: String, hashCode: Int) : this(hashCode, type, "", 0)

    /**
     * Copies content but turns a null text into an empty string.
     */
    constructor(content: Content) : this(content, content.text.orEmpty())

    /**
     * Copies every field except text; the source's imageWidth and imageHeight must be non-null,
     * because they are unwrapped with !!.
     */
    constructor(content: Content, text: String) : this(
        generatedId = content.generatedId,
        contentType = content.contentType,
        tableId = content.tableId,
        orderInParent = content.orderInParent,
        text = text,
        caption = content.caption,
        title = content.title,
        imageSrc = content.imageSrc,
        imageTemplateUrl = content.imageTemplateUrl,
        imageWidth = content.imageWidth!!,
        imageHeight = content.imageHeight!!,
        videoSubType = content.videoSubType,
        videoId = content.videoId,
        tweetId = content.tweetId,
        instagramId = content.instagramId,
        instagramHtml = content.instagramHtml,
        imageCredit = content.imageCredit,
        videoDuration = content.videoDuration,
        brandSafety = content.brandSafety
    )

    /**
     * Instances are equal when they share a class and a generatedId, and other fields such as text
     * are ignored, so a Content copied with new text still equals its Content source.
     */
    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        // The javaClass comparison means a subclass instance never equals a plain Content with the
        // same id.
        if (other == null || javaClass != other.javaClass) return false

        val content = other as Content

        return generatedId == content.generatedId
    }

    /**
     * Returns generatedId, matching equals, so equal blocks always produce the same hash.
     */
    override fun hashCode(): Int {
        return generatedId
    }

    override fun describeContents(): Int = 0

    override fun writeToParcel(out: Parcel, flags: Int) {
        out.writeInt(generatedId)
        out.writeString(contentType)
        out.writeString(tableId)
        out.writeInt(orderInParent)
        out.writeString(text)
        out.writeString(caption)
        out.writeString(title)
        out.writeString(imageSrc)
        out.writeString(imageTemplateUrl)
        // A nullable dimension is written as a flag followed by the value, e.g. width 640 writes 1
        // then 640, and null writes only 0; CREATOR reads the flag first to know whether a value
        // follows.
        imageWidth?.let { out.writeInt(1); out.writeInt(it) } ?: out.writeInt(0)
        imageHeight?.let { out.writeInt(1); out.writeInt(it) } ?: out.writeInt(0)
        out.writeString(videoSubType)
        out.writeString(videoId)
        out.writeString(tweetId)
        out.writeString(instagramId)
        out.writeString(instagramHtml)
        out.writeString(imageCredit)
        out.writeInt(videoDuration)
        out.writeString(brandSafety)
    }

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<Content> = object : Parcelable.Creator<Content> {
            // Reads in writeToParcel's order; contentType and tableId are unwrapped with !!
            // because they are non-null properties that are always written as strings.
            override fun createFromParcel(parcel: Parcel): Content = Content(
                generatedId = parcel.readInt(),
                contentType = parcel.readString()!!,
                tableId = parcel.readString()!!,
                orderInParent = parcel.readInt(),
                text = parcel.readString(),
                caption = parcel.readString(),
                title = parcel.readString(),
                imageSrc = parcel.readString(),
                imageTemplateUrl = parcel.readString(),
                imageWidth = parcel.readInt().let { if (it == 0) null else parcel.readInt() },
                imageHeight = parcel.readInt().let { if (it == 0) null else parcel.readInt() },
                videoSubType = parcel.readString(),
                videoId = parcel.readString(),
                tweetId = parcel.readString(),
                instagramId = parcel.readString(),
                instagramHtml = parcel.readString(),
                imageCredit = parcel.readString(),
                videoDuration = parcel.readInt(),
                brandSafety = parcel.readString()
            )

            override fun newArray(size: Int): Array<Content?> = arrayOfNulls(size)
        }
    }
}
