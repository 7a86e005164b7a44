package app.settings

import android.app.Application

/**
 * Four calls; setTags takes a set, while getTag returns a single string.
 */
@Suppress("TooManyFunctions")
interface AirshipRepository{
    fun initialize(application: Application)
    fun setEnabled(isEnabled : Boolean)
    fun setTags(tags : Set<String>)
    fun getTag(): String

    /** The channel id, which [getTag] reads from the channel. */
    fun getChannelId(): String = getTag()
}
