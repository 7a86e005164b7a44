/*
 * Resolves podcast image URL templates to concrete sizes taken from dimension resources read once
 * at construction.
 */
package podcast.media

import android.content.Context
import app.podcast.ids.DimenIds
import kotlin.math.roundToInt

internal class PodcastImageUrlProvider(
    context : Context
) : ImageUrlProcessor {

    companion object {
        // Fills the "%wx%h" size placeholder of an image URL
        private fun resolve(originalImageUrl : String?, width : Int, height : Int) : String {
            // Throws on a null URL; every occurrence is replaced, e.g. "a_%wx%h.jpg" with 90 and
            // 60 gives "a_90x60.jpg".
            return originalImageUrl!!.replace("%wx%h", "${width}x$height")
        }
    }

    private val cardImageHeight : Int = context.resources.getDimensionPixelSize(DimenIds.podcast_card_image_height)
    private val cardImageWidth = (cardImageHeight * 1.5f).roundToInt()
    private val playerImageHeight : Int = context.resources.getDimensionPixelSize(DimenIds.podcast_player_image_height)
    private val miniPlayerHeight : Int = context.resources.getDimensionPixelSize(DimenIds.podcast_mini_player_height)
    /**
     * Width is 1.5 times the height, rounded: a 45 px height gives 67.5, which rounds to 68.
     */
    private val miniPlayerImageWidth = (miniPlayerHeight * 1.5f).roundToInt()

    override fun miniPlayerImageUrl(originalImageUrl: String?): String =
        resolve(originalImageUrl, miniPlayerImageWidth, miniPlayerHeight)

    override fun playerImageUrl(originalImageUrl : String?, playerImageWidth: Int): String =
        resolve(originalImageUrl, playerImageWidth, playerImageHeight)

}
