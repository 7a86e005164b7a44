/*
 * Declares podcast access: suspend calls to list, search and refresh, plus non-suspending lookups
 * of a Podcast or Podcast.Episode by id.
 */
package app.content.repository

import app.podcast.Podcast

interface ContentRepository {

    suspend fun getAllContent(): List<Podcast>

    fun getContent(id: String): Podcast

    fun getContentItem(id: String): Podcast.Episode

    suspend fun searchContent(key: String): List<Podcast.Episode>

    suspend fun refreshContent(force: Boolean)

}
