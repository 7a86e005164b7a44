/*
 * Defines how the Realm database is opened: the schema names every stored class, the schema
 * version is 2, and a migration block fills in ids for five content types when an older file is
 * opened. openRealm then opens a Realm with the configuration returned by realmConfiguration().
 */
package app.di2

import com.jaltevio.data.news.db.article.ArticleDbo
import com.jaltevio.data.news.db.author.AuthorDbo
import com.jaltevio.data.news.db.config.AdsDbo
import com.jaltevio.data.news.db.config.ApiUrlsDbo
import com.jaltevio.data.news.db.config.AppConfigDbo
import com.jaltevio.data.news.db.config.CapabilitiesDbo
import com.jaltevio.data.news.db.config.ConfigTopicDbo
import com.jaltevio.data.news.db.config.FeatureTabsDbo
import com.jaltevio.data.news.db.config.FeatureUrlsDbo
import com.jaltevio.data.news.db.config.FeedbackDbo
import com.jaltevio.data.news.db.config.HomeConfigDbo
import com.jaltevio.data.news.db.config.HomeConfigItemDbo
import com.jaltevio.data.news.db.config.MetaDbo
import com.jaltevio.data.news.db.config.PremiumDbo
import com.jaltevio.data.news.db.config.TopicConfigDbo
import com.jaltevio.data.news.db.content.ContentDbo
import com.jaltevio.data.news.db.content.EmbeddedContentDbo
import com.jaltevio.data.news.db.content.FactboxContentDbo
import com.jaltevio.data.news.db.content.GalleryContentDbo
import com.jaltevio.data.news.db.content.ImageContentDbo
import com.jaltevio.data.news.db.content.InstagramContentDbo
import com.jaltevio.data.news.db.content.LiveEventContentDbo
import com.jaltevio.data.news.db.content.ParagraphContentDbo
import com.jaltevio.data.news.db.content.PodcastContentDbo
import com.jaltevio.data.news.db.content.VideoContentDbo
import com.jaltevio.data.news.db.content.twitter.TwitterAuthorDbo
import com.jaltevio.data.news.db.content.twitter.TwitterContentDbo
import com.jaltevio.data.news.db.content.twitter.TwitterHashTagDbo
import com.jaltevio.data.news.db.content.twitter.TwitterMentionDbo
import com.jaltevio.data.news.db.content.twitter.TwitterUrlDbo
import com.jaltevio.data.news.db.podcast.EpisodeDbo
import com.jaltevio.data.news.db.podcast.PodcastDataDbo
import com.jaltevio.data.news.db.podcast.PodcastDbo
import com.jaltevio.data.news.db.savedarticles.SavedArticlesDbo
import com.jaltevio.data.news.db.tag.TagDbo
import com.jaltevio.data.news.db.topic.LatestNewsTopicDbo
import com.jaltevio.data.news.db.topic.NewsTopicDbo
import dj.u0_2
import io.realm.kotlin.Realm
import io.realm.kotlin.RealmConfiguration
import io.realm.kotlin.migration.AutomaticSchemaMigration

object RealmModule {
  /**
   * Nested and linked types such as ApiUrlsDbo.ActualApiUrlsDbo, PremiumDbo.PaywallDbo and the
   * Twitter sub-objects are listed on their own, since this set is the whole list of classes the
   * Realm stores.
   */
  fun realmConfiguration(): RealmConfiguration {
    // Realm runs the migration block only when a file was written with a lower schema version than
    // this one, and changing the classes without raising the number makes opening fail. The block
    // does not check which old version it starts from.
    return RealmConfiguration.Builder(
      schema = setOf(
        AppConfigDbo::class,

        AdsDbo::class,
        ApiUrlsDbo::class,
        ApiUrlsDbo.ActualApiUrlsDbo::class,
        CapabilitiesDbo::class,
        FeatureTabsDbo::class,
        FeatureTabsDbo.FeatureDbo::class,
        FeatureUrlsDbo::class,
        FeedbackDbo::class,
        MetaDbo::class,
        PremiumDbo::class,
        PremiumDbo.PaywallDbo::class,

        HomeConfigDbo::class,
        HomeConfigItemDbo::class,

        TopicConfigDbo::class,
        ConfigTopicDbo::class,
        PodcastDbo::class,
        PodcastDataDbo::class,
        EpisodeDbo::class,


        NewsTopicDbo::class,
        LatestNewsTopicDbo::class,

        //Article and its sub components
        ArticleDbo::class,
        TagDbo::class,
        AuthorDbo::class,

        //Article content has a class for the wrapper
        //and a class per content type
        ContentDbo::class,
        ParagraphContentDbo::class,
        ImageContentDbo::class,
        InstagramContentDbo::class,
        FactboxContentDbo::class,
        EmbeddedContentDbo::class,
        GalleryContentDbo::class,
        PodcastContentDbo::class,
        LiveEventContentDbo::class,
        VideoContentDbo::class,
        TwitterContentDbo::class,
        TwitterAuthorDbo::class,
        TwitterMentionDbo::class,
        TwitterUrlDbo::class,
        TwitterHashTagDbo::class,

        SavedArticlesDbo::class,
      )
    )
      .schemaVersion(2)
      .migration(
          { schema ->
            registerContentTypes(schema)
          },
      ).build()
  }


  fun openRealm(realmConfiguration: RealmConfiguration): Realm {
    // Opening runs any pending migration first and throws if that migration fails; the returned
    // Realm stays open until the caller closes it.
    return Realm.open(realmConfiguration)
  }

    // gives every migrated object of these content types a new "id" value
    private fun registerContentTypes(schema: AutomaticSchemaMigration.MigrationContext) {
        // enumerate visits each stored object of the named class, passing the old object and its
        // new mutable copy. The copy is null for an object deleted during the migration, and the
        // safe call skips it. Class names are plain strings and must match the Realm class names.
        schema.enumerate("EmbeddedContentDbo", { _, obj -> obj?.set("id", u0_2())})
        schema.enumerate("GalleryContentDbo", { _, obj -> obj?.set("id", u0_2())})
        schema.enumerate("FactboxContentDbo", { _, obj -> obj?.set("id", u0_2())})
        schema.enumerate("PodcastContentDbo", { _, obj -> obj?.set("id", u0_2())})
        // u0_2() is called once per object, so no two objects share the result of one call.
        schema.enumerate("VideoContentDbo", { _, obj -> obj?.set("id", u0_2())})
    }

}
