/*
 * Holds at most one pending notice string in private SharedPreferences. add overwrites any earlier
 * notice. popMessage returns the stored text and removes the key by writing null, so hasMessage
 * reads false afterwards.
 */
package app.prefs

import android.content.Context
import android.content.SharedPreferences

interface NoticeCentre {
    fun hasMessage(): Boolean
    fun add(message: String)
    fun popMessage(): String

    class NoticeStorage(private val appContext: Context): NoticeCentre {
        private val KEY_MESSAGE = "trinity.mirror.noticecentre.storage.message"

        private val PREF_NOTICE_CENTRE = "trinity.mirror.noticecentre.storage"
        private fun prefs(): SharedPreferences {
            return appContext.getSharedPreferences(PREF_NOTICE_CENTRE, Context.MODE_PRIVATE)
        }

        override fun hasMessage(): Boolean {
            return prefs().getString(KEY_MESSAGE, null) != null
        }

        override fun add(message: String) {
            prefs().edit().apply {
                putString(KEY_MESSAGE, message)
                apply()
            }
        }

        override fun popMessage(): String {
            // With nothing stored the default is returned, so popping an empty store yields an
            // empty string rather than failing.
            val str = prefs().getString(KEY_MESSAGE, "")!!
            prefs().edit().putString(KEY_MESSAGE, null).apply()
            return str
        }
    }
}
