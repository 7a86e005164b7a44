/*
 * Assembles a Moshi instance from three factories: one that picks the concrete ArticleContentDto
 * subclass for each content block, one that covers ArticleResponseDto through
 * DefaultOnDataMismatchAdapter, and MoshiAdapters. Each moshi() call builds a new instance. A
 * content block's class is chosen from the type string nested under its data object, and a label
 * with no mapping becomes a ContentIgnoredDto.
 */
package app.di2

import app.json.MoshiAdapters
import com.jaltevio.data.news.remote.json.DefaultOnDataMismatchAdapter
import com.jaltevio.data.news.remote.json.GenericPolymorphicJsonAdapterFactory
import com.alsazo.remote.model.ArticleResponse as ArticleResponseDto
import com.jaltevio.data.news.remote.model.content.ArticleContentDto
import com.jaltevio.data.news.remote.model.content.ContentEmbedDto
import com.jaltevio.data.news.remote.model.content.ContentFactboxDto
import com.jaltevio.data.news.remote.model.content.ContentGalleryDto
import com.jaltevio.data.news.remote.model.content.ContentIgnoredDto
import com.jaltevio.data.news.remote.model.content.ContentImageDto
import com.jaltevio.data.news.remote.model.content.ContentInstagramDto
import com.jaltevio.data.news.remote.model.content.ContentLiveEventDto
import com.jaltevio.data.news.remote.model.content.ContentParagraphDto
import com.jaltevio.data.news.remote.model.content.ContentPodcastDto
import com.jaltevio.data.news.remote.model.content.ContentTweetDto
import com.jaltevio.data.news.remote.model.content.ContentVideoDto
import com.squareup.moshi.Moshi

/**
 * Builds the Moshi instance used to parse the news API responses.
 */
object MoshiModule {

    /**
     * Passes ArticleResponseDto.IGNORED and a true flag; how they are used on a mismatch is
     * decided inside DefaultOnDataMismatchAdapter.
     */
    private fun defaultMismatchAdapterFactory() =
        DefaultOnDataMismatchAdapter.newFactory(
            ArticleResponseDto::class.java,
            ArticleResponseDto.IGNORED,
            true
        )

    /**
     * Moshi asks the added factories in the order they were added, before its built-in adapters,
     * so the polymorphic factory resolves content blocks ahead of the other two.
     */
    fun moshi(): Moshi =
        Moshi.Builder()
            .add(polymorphicContentFactory())
            .add(defaultMismatchAdapterFactory())
            .add(MoshiAdapters())
            .build()

    /**
     * Each map call ties one ArticleContentDto.Type label to its DTO class. A label found by
     * find() that has no mapping goes to the default factory, which builds a ContentIgnoredDto
     * from its argument, with null replaced by an empty string.
     */
    private fun polymorphicContentFactory(): GenericPolymorphicJsonAdapterFactory =
        GenericPolymorphicJsonAdapterFactory
            .Builder(ArticleContentDto::class.java)
            .setKey(object : GenericPolymorphicJsonAdapterFactory.KeyLocator {

                /**
                 * Find the class to map the contents of [jsonObject] too.
                 *
                 * The format is:
                 * ```
                 *  {
                 *      "data": {
                 *          "type" : "xxxx"
                 *      }
                 *  }
                 * ```
                 *
                 */
                override fun find(jsonObject: Map<String, Any>): String? {
                    // The cast throws when data is missing or is not a JSON object, so such a
                    // block fails to parse.
                    val data = jsonObject["data"] as Map<*, *>
                    // The template turns a missing type into the text "null" instead of returning
                    // null, and that text then goes through the same label lookup as any other.
                    return "${data["type"]}"
                }
            })
            .setLenient(true)
            .map(ArticleContentDto.Type.Paragraph.label, ContentParagraphDto::class.java)
            .map(ArticleContentDto.Type.Image.label, ContentImageDto::class.java)
            .map(ArticleContentDto.Type.Video.label, ContentVideoDto::class.java)
            .map(ArticleContentDto.Type.Gallery.label, ContentGalleryDto::class.java)
            .map(ArticleContentDto.Type.Tweet.label, ContentTweetDto::class.java)
            .map(ArticleContentDto.Type.Instagram.label, ContentInstagramDto::class.java)
            .map(ArticleContentDto.Type.Embed.label, ContentEmbedDto::class.java)
            .map(ArticleContentDto.Type.LiveEvent.label, ContentLiveEventDto::class.java)
            .map(ArticleContentDto.Type.Podcast.label, ContentPodcastDto::class.java)
            .map(ArticleContentDto.Type.Factbox.label, ContentFactboxDto::class.java)
            .map(ArticleContentDto.Type.Ignored.label, ContentIgnoredDto::class.java)
            .setDefaultFactoryForUnKnownType { ContentIgnoredDto(it ?: "") }
            .build()

}
