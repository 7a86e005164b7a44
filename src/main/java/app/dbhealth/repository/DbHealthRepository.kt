/*
 * Builds two lists of display rows: table row counts from the Realm, and orphan counts from
 * OrphanedDataSource. Each row pairs a label with a count string, and the first row of each list
 * carries only a label. The four orphan figures are computed on each getPrimaryRows call, one
 * query each, so the screen sees the current state.
 */
package app.dbhealth.repository

import app.dbhealth.DbHealthRow
import app.orphaned.OrphanedDataSource
import com.jaltevio.data.news.db.article.ArticleDbo
import com.jaltevio.data.news.db.author.AuthorDbo
import com.jaltevio.data.news.db.content.ContentDbo
import com.jaltevio.data.news.db.tag.TagDbo
import com.jaltevio.data.news.db.topic.NewsTopicDbo
import io.realm.kotlin.Realm
import io.realm.kotlin.types.TypedRealmObject
import kotlin.reflect.KClass

/**
 * The DB health screen's statistics of the app's news store (the Realm): what each table holds, and
 * what the clean-up job (CleanDbAccessor) would delete. Every read is synchronous: callers keep it off
 * the main thread.
 */
class DbHealthRepository(
    private val realm: Realm,
    private val orphanedDataSource: OrphanedDataSource,
) {

    /** The store's section: its name, then the row count of each of its news tables. */
    fun getSecondaryRows(): List<DbHealthRow> = listOf(
        DbHealthRow("default.realm"),
        count(NewsTopicDbo::class),
        count(ArticleDbo::class),
        count(ContentDbo::class),
        count(AuthorDbo::class),
        count(TagDbo::class),
    )

    /** The clean-up's section: the rows that nothing reaches any more. */
    fun getPrimaryRows(): List<DbHealthRow> = listOf(
        DbHealthRow("Others"),
        DbHealthRow("orphaned topics", orphanedDataSource.findOrphanedTopics().size.toString()),
        DbHealthRow("orphaned articles", orphanedDataSource.findOrphanedArticles().size.toString()),
        DbHealthRow("orphaned contents", orphanedDataSource.findOrphanedContents().size.toString()),
        DbHealthRow("orphaned content blocks", orphanedDataSource.countOrphanedContents().toString()),
    )

    /**
     * Runs a full query and counts the results. The label is the class's simple name, empty for a
     * class without one. With 3 stored ArticleDbo rows, this gives ArticleDbo and 3.
     */
    private fun <T : TypedRealmObject> count(table: KClass<T>) =
        DbHealthRow(table.simpleName.orEmpty(), realm.query(table).find().size.toString())
}
