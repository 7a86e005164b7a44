/*
 * Declares the header operations that LeadMediaBinder drives, and extends AuthorTimestampView so
 * that any implementation also satisfies the contract AuthorTimestampController renders into.
 */
package com.jaltevio.article.fragment.leadmedia

import androidx.annotation.ColorInt
import com.jaltevio.article.fragment.leadmedia.AuthorTimestampController.AuthorTimestampView

interface LeadMediaView2 : AuthorTimestampView {

    fun showPlaceholderImage(imageUrl: String?)

    fun setTag(tagText: CharSequence?, isClickableTag: Boolean)

    fun setHeading(heading: String?, textSize: Float)

    fun showImage(imageUrl: String)

    fun showPrimaryMedia()

    fun hidePrimaryMedia()

    fun setLeadText(leadText: CharSequence?, textSize: Float)

    fun hideLeadText()

    fun showPhotoGalleryIcon()

    fun showVideoIcon()

    fun hideSubType()

    fun setVideoDuration(videoDuration: Int)

    fun setSubTypeText(subtype: CharSequence?)

    fun hideMediaIcon()

    fun setMegaphone(megaphone: String, @ColorInt megaphoneColor: Int)

    fun hideSubTypeLine()
}
