/*
 * Base of every article block; each subclass pairs writeToParcel with a CREATOR that reads the
 * fields back in the same order.
 */
package com.jaltevio.domain.model.content

import android.os.Parcelable

/**
 * One block of an article as the article screen shows it: its lead media, a body item, or one of
 * the screen's own items (adverts, action bars, spacing). [id] tells blocks apart; the content
 * adapter derives its stable ids from it.
 */
abstract class Content(val id: String) : Parcelable {
    /**
     * No block carries file descriptors.
     */
    override fun describeContents(): Int = 0
}
