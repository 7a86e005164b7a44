/*
 * Turns an image URL template into sized URLs for the players.
 */
package podcast.media

interface ImageUrlProcessor {
    fun miniPlayerImageUrl(originalImageUrl : String?) : String
    fun playerImageUrl(originalImageUrl : String?, playerImageWidth : Int): String
}
