/*
 * Describes a video and parcels it as eight strings, then the duration, then the lead image, and
 * reads them back in that order.
 */
package com.jaltevio.domain.model.content

import android.os.Parcel
import android.os.Parcelable

/**
 * A video: its player ([subType], "jwVideo" or "youtubeVideo"), the player's [videoId], its page
 * ([videoUrl]), length in seconds and the lead image shown before it plays.
 */
class VideoContent(
    id: String,
    val subType: String,
    val title: String,
    val videoId: String,
    val screenshotUrl: String,
    val videoUrl: String,
    val brandSafety: String?,
    val duration: Int,
    val image: ImageContent?,
    val caption: String,
) : Content(id) {

    override fun writeToParcel(out: Parcel, flags: Int) {
        // brandSafety, at index 6, may be null; caption comes last at index 7 rather than next to
        // title.
        out.writeStringList(listOf(id, subType, title, videoId, screenshotUrl, videoUrl, brandSafety, caption))
        out.writeInt(duration)
        out.writeParcelable(image, flags)
    }

    companion object CREATOR : Parcelable.Creator<VideoContent> {
        override fun createFromParcel(parcel: Parcel): VideoContent {
            val t = parcel.createStringArrayList()!!
            // Duration is read before the image, in the order they were written; reading them the
            // other way would misread the parcel.
            val duration = parcel.readInt()
            val image = parcel.readParcelable<ImageContent>(ImageContent::class.java.classLoader)
            return VideoContent(t[0]!!, t[1]!!, t[2]!!, t[3]!!, t[4]!!, t[5]!!, t[6], duration, image, t[7]!!)
        }

        override fun newArray(size: Int): Array<VideoContent?> = arrayOfNulls(size)
    }
}
