/*
 * Keeps a developer URL history in private SharedPreferences as two parallel string lists, URLs
 * and titles. Each list is stored as a size entry plus one entry per index. Adds and removes read
 * both lists, change them at the same position, then write both back, so the entries stay paired.
 * An entry is accepted only when it is a valid URL or an all-digit id.
 */
package com.jaltevio.myaccount.ui.devoptions

import android.content.Context
import android.content.SharedPreferences
import android.webkit.URLUtil

class UrlHistoryStore(context: Context) {
    companion object {
        private const val TAG_HISTORY_URLS = "TAG_HISTORY_URLS"
        private const val TAG_HISTORY_URL_TITLES = "TAG_HISTORY_URL_TITLES"
        private val urlRegex = "\\d+".toRegex()

        fun isArticleInHistory(articleId: String): Boolean {
            // matches needs the whole string to be digits: "12345" passes, while "a123" and ""
            // fail.
            return articleId.matches(urlRegex)
        }
    }

    private val preferences: SharedPreferences =
        context.getSharedPreferences(
            "mirror_developer_url_history", Context.MODE_PRIVATE
        )

    fun getUrlHistory() = loadHistory(TAG_HISTORY_URLS)

    fun getTitleHistory() = loadHistory(TAG_HISTORY_URL_TITLES)

    private fun loadHistory(id: String): MutableList<String> {
        val size = preferences.getInt(id + "_size", 0)
        val array: MutableList<String> = mutableListOf()
        for (i in 0 until size) {
            // A missing key reads as the string "null" rather than being skipped.
            array += (preferences.getString(id + i, "null")) ?: ""
        }
        return array
    }

    /**
     * @return returns true if article is valid and added to history
     * @param[articleReference] Can either be a valid url or an id
     */
    fun addUrlToHistory(articleReference: String, titles: String): Boolean {
        // The reference is rejected only when it is neither a valid URL nor all digits. Duplicates
        // are not checked, so the same URL can be added twice.
        return if (
            !URLUtil.isValidUrl(articleReference) &&
            !isArticleInHistory(articleReference)
        ) {
            false
        } else {
            val histories = getUrlHistory().toMutableList()
            val historyTitles = getTitleHistory().toMutableList()
            historyTitles.add(titles)
            val added = histories.add(articleReference)
            saveUrlHistory(histories)
            saveTitleHistory(historyTitles)
            added
        }
    }

    fun removeUrlFromHistory(url: String, titles: String): Boolean {
        val histories = getUrlHistory().toMutableList()
        val historyTitles = getTitleHistory().toMutableList()
        // The url and its title are dropped at the same index, so the pairs stay aligned.
        val index = histories.indices.firstOrNull {
            histories[it] == url && historyTitles.getOrNull(it) == titles
        } ?: histories.indexOf(url)
        val removed = index >= 0
        if (removed) {
            histories.removeAt(index)
            // This guard keeps a shorter title list from throwing.
            if (index < historyTitles.size) historyTitles.removeAt(index)
        }
        saveUrlHistory(histories)
        saveTitleHistory(historyTitles)
        return removed
    }

    private fun saveUrlHistory(urls: List<String>) {
        saveHistory(urls, TAG_HISTORY_URLS)
    }

    private fun saveTitleHistory(urlTitles: List<String>) {
        saveHistory(urlTitles, TAG_HISTORY_URL_TITLES)
    }

    // Stores the entry count under id + "_size" and each entry under id + index.
    private fun saveHistory(list: List<String>, id: String): Boolean {
        val editor = preferences.edit()

        editor.putInt(id + "_size", list.size)

        for (i in list.indices) {
            editor.remove(id + i)
            editor.putString(id + i, list[i])
        }
        return editor.commit()
    }
}
