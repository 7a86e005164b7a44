/*
 * Gathers diagnostic rows from several repositories on ioContext and hands them back on
 * mainContext inside DbHealthMessage.Loaded. InitAction and RefreshIntent both run refresh.
 * CleanDbIntent first runs cleanDbRepository.run(true) and then reloads the rows. ShareClicked
 * turns the rows carried by the intent into indented JSON and sends them with deviceId in a
 * SendEmail label. mainContext is also handed to the base class constructor.
 */
package com.jaltevio.myaccount.ui.devoptions.dbhealth

import app.content.repository.AppConfig
import app.content.repository.CleanDbAccessorContract
import app.content.repository.TimeRange as CleanDbStatsRepository
import app.dbhealth.DbHealthRow
import app.dbhealth.repository.DbHealthRepository
import saved.SavedArticlesRepository
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import kotlinx.coroutines.CoroutineDispatcher
import com.jaltevio.myaccount.ui.devoptions.dbhealth.DbHealthStore.DbHealthIntent
import com.jaltevio.myaccount.ui.devoptions.dbhealth.DbHealthStore.DbHealthLabel
import com.jaltevio.myaccount.ui.devoptions.dbhealth.DbHealthStore.DbHealthState
import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types
import java.text.DateFormat
import java.util.Date
import m0.f_2
import result.Failure
import result.Success
import result.Result

class DbHealthExecutor(
    private val savedArticlesRepository: SavedArticlesRepository,
    private val cleanDbStatsRepository: CleanDbStatsRepository,
    private val dbHealthRepository: DbHealthRepository,
    private val moshi: Moshi,
    private val cleanDbRepository: CleanDbAccessorContract,
    private val configRepository: AppConfig,
    val mainContext: CoroutineDispatcher,
    private val ioContext: CoroutineDispatcher,
) : f_2<
    DbHealthIntent,
    DbHealthAction,
    DbHealthState,
    DbHealthMessage,
    DbHealthLabel>(mainContext) {

    /**
     * The generic list type is erased at runtime, so Moshi needs the parameterized
     * List<DbHealthRow> type. The adapter is built lazily, on first use, and indents output by two
     * spaces.
     */
    private val jsonAdapter: JsonAdapter<List<DbHealthRow>> by lazy {
        moshi.adapter<List<DbHealthRow>>(
            Types.newParameterizedType(List::class.java, DbHealthRow::class.java)
        ).indent("  ")
    }
    private fun toJson(items: List<DbHealthRow>): String {
        return jsonAdapter.toJson(items)
    }

    /**
     * Zero or negative timestamps read "Never". For example, 0 gives "Never", while a positive
     * millisecond value is formatted with the default locale's date-time style.
     */
    private fun formatTimestamp(timestamp: Long): String =
        when {
            timestamp <= 0L ->
                "Never"
            else ->
                DateFormat.getDateTimeInstance()
                    .format(Date(timestamp))
        }

    /**
     * The row order is fixed: the Clean DB header, its two timestamps, the secondary rows, the
     * bookmarks.db header, the bookmark count, then the primary rows. An exception from any
     * repository call turns the whole result into Failure, so no partial list is returned.
     */
    private fun loadRows(): Result<List<DbHealthRow>, Throwable> {
        return try {
            Success(
                listOf(
                    DbHealthRow("Clean DB"),

                    DbHealthRow("Last attempt", formatTimestamp(cleanDbStatsRepository.start)),
                    DbHealthRow("Last success", formatTimestamp(cleanDbStatsRepository.end)),

                    *dbHealthRepository.getSecondaryRows().toTypedArray(),

                    DbHealthRow("bookmarks.db"),

                    DbHealthRow("bookmarks", savedArticlesRepository.count().toString()),

                    *dbHealthRepository.getPrimaryRows().toTypedArray(),
                )
            )
        } catch (e: Throwable) {
            Failure(e)
        }
    }

    private fun refresh() {
        // Loads on the io context, then switches to the main context to dispatch the rows
        q().launch(ioContext) {
            // On Failure the error goes to vo.a_2.a.d and no Loaded message is sent.
            when (val rows = loadRows()) {
                is Success -> {
                    val data = rows.value
                    withContext(mainContext) { n(DbHealthMessage.Loaded(data)) }
                }
                is Failure -> vo.a_2.a.d(rows.error)
            }
        }
    }

    /**
     * The reload runs only after run(true) returns normally, so the timestamps it reads reflect
     * that run. A failure in either step yields an empty list.
     */
    private fun cleanDbAndLoadRows(): List<DbHealthRow> {
        val cleanAction: Result<Unit, Throwable> = try {
            Success(cleanDbRepository.run(true))
        } catch (e: Throwable) {
            Failure(e)
        }
        // Any failure falls through to an empty list
        when (cleanAction) {
            is Success -> {
                val refreshResult = loadRows()
                when (refreshResult) {
                    is Success -> return refreshResult.value
                    is Failure -> refreshResult.error
                }
            }
            is Failure -> cleanAction.error
        }
        return emptyList()
    }

    private fun cleanDb() {
        q().launch(ioContext) {
            val rows = cleanDbAndLoadRows()
            // Unlike refresh, this always sends Loaded, even with an empty list after a failure.
            withContext(mainContext) { n(DbHealthMessage.Loaded(rows)) }
        }
    }

    override fun o(action: DbHealthAction, getState: () -> DbHealthState) {
        when (action) {
            is DbHealthAction.InitAction -> refresh()
        }
    }

    override fun p(intent: DbHealthIntent, getState: () -> DbHealthState) {
        when (intent) {
            DbHealthIntent.CleanDbIntent -> cleanDb()
            DbHealthIntent.RefreshIntent -> refresh()
            is DbHealthIntent.ShareClicked -> {
                // The JSON is built from the rows carried by the intent, not from a fresh load, so
                // the shared content matches exactly what the caller passed in.
                r(
                    DbHealthLabel.SendEmail(
                        toJson(intent.dbHealthRows),
                        configRepository.deviceId
                    )
                )
            }
        }
    }
}
