/*
 * Plain data read from the podcast document. The show list and each show's episode list are
 * nullable, while every field of an episode is non-null.
 */
package com.jaltevio.data.news.remote.model

/**
 * The podcast document at the app config's podcast URL: the shows, each with its episodes.
 */
data class PodcastResponseDto(
    val podcasts: List<Podcast>?
) {
    data class Podcast(
        val channelImageURL: String,
        val channelName: String,
        val count: Int,
        val episodes: List<Episode>?
    )

    /**
     * Carries the same fields as EpisodeDbo, with the image fields named channelImageURL and
     * imageURL here instead of ending in Url.
     */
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
