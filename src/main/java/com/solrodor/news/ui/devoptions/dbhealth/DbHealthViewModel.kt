/*
 * Collects counts from the database helpers and the clean-job timestamps into a flat list of title
 * and value rows, and turns a list of rows into indented JSON for an email. A row with no value is
 * a section heading, and the rows after it belong to it until the next heading. loadSummaryRows
 * defers every query until subscription. The JSON adapter is built once, on first share.
 */
package com.solrodor.news.ui.devoptions.dbhealth

import android.content.Context
import android.database.sqlite.SQLiteDatabase
import androidx.lifecycle.ViewModel
import articles.ArticleHelper
import cleandb.CleanDbStats
import com.jaltevio.bookmarksdb.BookmarksDatabase
import com.jaltevio.model.Taco
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types
import database.DatabaseHelper
import helpers.EmailLauncher
import io.reactivex.Single
import java.text.DateFormat
import java.util.Date
import tables.ArticleProcessingCache
import tables.AuthorHelper
import tables.ContentTypeHelper
import tables.GalleryImageContentTypeHelper
import tables.OnboardingHelper
import tables.PhotoGalleryContentTypeHelper
import tables.TacoHelper

class DbHealthViewModel(
    private val databaseHelper: DatabaseHelper,
    private val tacoHelper: TacoHelper,
    private val onboardingHelper: OnboardingHelper,
    private val articleHelper: ArticleHelper,
    private val contentTypeHelper: ContentTypeHelper,
    private val photoGalleryContentTypeHelper: PhotoGalleryContentTypeHelper,
    private val galleryImageContentTypeHelper: GalleryImageContentTypeHelper,
    private val authorHelper: AuthorHelper,
    private val bookmarksDatabase: BookmarksDatabase,
    private val cleanDbStats: CleanDbStats,
    private val moshi: Moshi
) : ViewModel() {
    /**
     * Built with an explicit parameterized type because List<Row> loses its element type at
     * runtime. The two-space indent keeps the emailed JSON readable. With Moshi's default
     * settings, a heading's null value is left out of its object.
     */
    private val jsonAdapter by lazy {
        moshi
            .adapter<List<Row>>(
                Types.newParameterizedType(
                    List::class.java,
                    Row::class.java
                )
            )
            .indent("  ")
    }

    /**
     * The default of null lets a heading be written as Row(title).
     */
    data class Row(val title: String, val value: String? = null)

    /**
     * Adds up the article count for each unselected topic's key. For example, topics with 3 and 5
     * articles give 8, and no unselected topics give 0.
     */
    private fun countUnselectedTopicArticles(): Long =
        getUnselectedTopics()
            .map { articleHelper.countArticles(it.key) }
            .sum()

    private fun getReadableDatabase(): SQLiteDatabase {
        return databaseHelper.readableDatabase
    }

    private fun formatTimestamp(timestamp: Long): String {
        // A value of zero or below, for example a lastAttempt of 0 before any run, shows as
        // "Never". Other values are read as milliseconds since the epoch and formatted in the
        // default locale's date-time style.
        if (timestamp.compareTo(0) <= 0) {
            return "Never"
        }

        return DateFormat.getDateTimeInstance().format(
            Date(
                timestamp
            )
        )
    }

    /**
     * The order here is the display order, with each heading placed before its entries. Every call
     * runs all the queries one after another, so one query that throws stops the whole list from
     * being built.
     */
    private fun buildSummaryRows() = listOf<Row>(
        Row(
            "Clean DB"
        ),
        Row(
            "Last attempt",
            formatTimestamp(cleanDbStats.lastAttempt())
        ),
        Row(
            "Last success",
            formatTimestamp(cleanDbStats.lastSuccess())
        ),
        Row(
            "AppDatabase.db"
        ),
        Row(
            "topics",
            tacoHelper.countTopics()
                .toString()
        ),
        Row(
            "onboarding",
            onboardingHelper.count().toString()
        ),
        Row(
            "article_content_type",
            articleHelper.countArticleContentTypes().toString()
        ),
        Row(
            "content_type",
            contentTypeHelper.count().toString()
        ),
        Row(
            "photo_gallery_content_type",
            photoGalleryContentTypeHelper.count().toString()
        ),
        Row(
            "gallery_image_content_type",
            galleryImageContentTypeHelper.count().toString()
        ),
        Row(
            "article_processing_cache_v2",
            ArticleProcessingCache.count(getReadableDatabase()).toString()
        ),
        Row(
            "author_table",
            authorHelper.count().toString()
        ),
        Row(
            "bookmarks.db"
        ),
        Row(
            "bookmarks",
            bookmarksDatabase
                .getBookmarksDao()
                .count()
                .toString()
        ),
        Row(
            "Others"
        ),
        Row(
            "dirty articles",
            articleHelper.countDirtyArticles().toString()
        ),
        Row(
            "articles from unselected topics",
            countUnselectedTopicArticles().toString()
        ),
        Row(
            "unselected author topics",
            tacoHelper.countUnselectedAuthorTopics().toString()
        ),
        Row(
            "author topics without id",
            tacoHelper.countAuthorTopicsWithoutId().toString()
        ),
        Row(
            "unselected authors",
            authorHelper.countUnselected().toString()
        ),
        Row(
            "authors without id",
            authorHelper.countWithoutId().toString()
        ),
        Row(
            "unselected tag topics",
            tacoHelper.countUnselectedTagTopics().toString()
        )
    )

    /**
     * fromCallable runs nothing until subscription, and it turns an exception from any query into
     * the Single's error. The work runs on whichever scheduler the caller's transformer chooses.
     */
    fun loadSummaryRows(): Single<List<Row>> =
        Single.fromCallable { buildSummaryRows() }

    /**
     * With no current onboarding, the result is empty. Otherwise all topics for that onboarding
     * are flattened and those found in selectedTopics are removed, using Taco equality. For
     * example, home topics A, B and C with B selected give A and C.
     */
    private fun getUnselectedTopics(): List<Taco> =
        onboardingHelper.currentOnboarding()
            ?.let { tacoHelper.allTopics(it).flatten() }
            ?.let { homeTopics ->
                tacoHelper.selectedTopics()
                    .let { journeys -> homeTopics.filterNot { journeys.contains(it) } }
            }
            ?: emptyList()

    private fun sendEmail(
        context: Context,
        content: String
    ) {
        val appName = context.resources.getString(com.chartbeat.androidsdk.R.string.app_name)

        // For example, an app name of "News" gives the subject "News - DB Health".
        val subject = "$appName - DB Health"

        EmailLauncher.send(
            context,
            subject,
            content
        )
    }

    /**
     * Serializes the rows the caller passes in, with no new queries, so the email matches what was
     * on screen. An empty list gives "[]".
     */
    fun shareRows(context: Context, items: List<Row>) {
        val emailContent = jsonAdapter.toJson(items)

        sendEmail(context, emailContent)
    }
}
