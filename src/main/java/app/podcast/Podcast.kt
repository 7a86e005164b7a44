/*
 * Immutable model of a podcast channel and its episodes; each Episode repeats the channel name and
 * image, and keeps its duration and published date as raw Int and String values.
 */
package app.podcast

data class Podcast(
  val id: String,
  val channelImageURL: String,
  val channelName: String,
  val count: Int,
  val episodes: List<Episode>,
) {

  data class Episode(
    val channelImageURL: String,
    val channelName: String,
    val duration: Int,
    val fullDescription: String,
    val id: String,
    val imageURL: String,
    val isExplicit: Boolean,
    val isRegistrationRequired: Boolean,
    val isSubscriptionRequired: Boolean,
    val name: String,
    val publishedDate: String,
    val subtitle: String,
    val summary: String,
    val url: String
  )
}
