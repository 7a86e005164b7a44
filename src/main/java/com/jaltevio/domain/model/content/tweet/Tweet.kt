/*
 * Holds a tweet's data as thirty nullable fields and parcels them one value at a time in a fixed
 * order. The fields list is that order: writeToParcel walks it, and createFromParcel reads the
 * same thirty values back and casts each one by its index. Adding or moving a field means changing
 * the list, the count and the casts together.
 */
package com.jaltevio.domain.model.content.tweet

import android.os.Parcel
import android.os.Parcelable
import com.jaltevio.domain.model.content.Content

/**
 * A tweet embedded in an article: its author, its text and the mentions, links and hashtags in the
 * text. Its content id is the tweet's id. [html] is the text marked up with the tweet's links; a
 * tweet without it could not be loaded. Fields the content API does not send stay null.
 */
class Tweet(
    val idStr: String?,
    val createdAt: String?,
    val authorName: String?,
    val authorScreenName: String?,
    val authorImageUrl: String?,
    val authorImageUrlHttps: String?,
    val mentionNames: List<String>?,
    val mentionIds: List<String>?,
    val urls: List<String>?,
    val expandedUrls: List<String>?,
    val hashtags: List<String>?,
    val lang: String?,
    val source: String?,
    val inReplyToStatusId: String?,
    val inReplyToScreenName: String?,
    val quotedStatusId: String?,
    val retweetedStatusId: String?,
    val favoriteCount: Int?,
    val retweetCount: Int?,
    val replyCount: Int?,
    val quoteCount: Int?,
    val possiblySensitive: Boolean?,
    val truncated: Boolean?,
    val text: String?,
    val html: String?,
    val displayTextStart: Int?,
    val displayTextEnd: Int?,
    val mediaUrl: String?,
    val place: String?,
    val withheldInCountries: List<String>?,
) : Content(idStr.orEmpty()) {

    /**
     * Rebuilt on every call; its order is the parcel format, so index 17 is favoriteCount on both
     * sides.
     */
    private val fields: List<Any?>
        get() = listOf(
            idStr, createdAt, authorName, authorScreenName, authorImageUrl, authorImageUrlHttps, mentionNames,
            mentionIds, urls, expandedUrls, hashtags, lang, source, inReplyToStatusId, inReplyToScreenName,
            quotedStatusId, retweetedStatusId, favoriteCount, retweetCount, replyCount, quoteCount,
            possiblySensitive, truncated, text, html, displayTextStart, displayTextEnd, mediaUrl, place,
            withheldInCountries,
        )

    /**
     * writeValue records each value's type along with it, so nulls, Ints, Booleans and string
     * lists all come back as the same kinds.
     */
    override fun writeToParcel(out: Parcel, flags: Int) = fields.forEach { out.writeValue(it) }

    override fun toString(): String = "Tweet($idStr by @$authorScreenName)"

    /**
     * The casts to typed lists cannot be checked at runtime, so the warning is suppressed.
     */
    @Suppress("UNCHECKED_CAST")
    companion object CREATOR : Parcelable.Creator<Tweet> {
        override fun createFromParcel(parcel: Parcel): Tweet {
            // Reads exactly as many values as fields has; this count must match it.
            val v = List(30) { parcel.readValue(Tweet::class.java.classLoader) }
            return Tweet(
                v[0] as String?, v[1] as String?, v[2] as String?, v[3] as String?, v[4] as String?,
                v[5] as String?, v[6] as List<String>?, v[7] as List<String>?, v[8] as List<String>?,
                v[9] as List<String>?, v[10] as List<String>?, v[11] as String?, v[12] as String?,
                v[13] as String?, v[14] as String?, v[15] as String?, v[16] as String?, v[17] as Int?,
                v[18] as Int?, v[19] as Int?, v[20] as Int?, v[21] as Boolean?, v[22] as Boolean?,
                v[23] as String?, v[24] as String?, v[25] as Int?, v[26] as Int?, v[27] as String?,
                v[28] as String?, v[29] as List<String>?,
            )
        }

        override fun newArray(size: Int): Array<Tweet?> = arrayOfNulls(size)
    }
}
