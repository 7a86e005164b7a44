/*
 * Builds and runs one-shot WorkManager jobs that load an article's content through the app's
 * article-content use case. The companion packs the topic key, the server article id and the two
 * parts of an ArticleTableId into the work input under fixed keys, and tags the request.
 * createWork reads the same keys back, rebuilds the request and runs it. Any error from the use
 * case is turned into success, so WorkManager never retries this job.
 */
package com.jaltevio.news.data.jobs

import android.content.Context
import androidx.work.Constraints
import androidx.work.Data
import androidx.work.OneTimeWorkRequest
import androidx.work.RxWorker
import androidx.work.WorkerParameters
import androidx.work.workDataOf
import dagger.hilt.android.EntryPointAccessors
import io.reactivex.Single
import java.util.concurrent.TimeUnit
import di.AppEntryPoint
import article.ArticleTableId
import articlecontent.ArticleContentRequest

class ArticleContentWorker(
    private val context: Context,
    workerParams: WorkerParameters
) : RxWorker(context, workerParams) {

    override fun createWork(): Single<Result> {
        // Topic and id must have been written by buildInputData; if either key is missing, `!!`
        // throws before any work starts.
        val topic = inputData.getString(KEY_TOPIC_KEY)!!
        val id = inputData.getString(KEY_ARTICLE_ID)!!
        // A missing raw id reads as 0 and a missing prefix as null, because those are the defaults
        // of getLong and getString.
        val cid = ArticleTableId(
            rawId = inputData.getLong(KEY_COMPOSITE_RAW_ID, 0),
            prefix = inputData.getString(KEY_COMPOSITE_PREFIX)
        )

        // The use case is fetched from the Hilt application entry point on every run, since this
        // worker is built without constructor injection.
        return EntryPointAccessors.fromApplication(
            context.applicationContext,
            AppEntryPoint::class.java
        )
            .articleContentUseCase()
            .execute(ArticleContentRequest(topic, id, cid))
            .onErrorReturnItem(Result.success())

    }

    companion object {

        const val KEY_TOPIC_KEY = "key_topic_key"
        const val KEY_ARTICLE_ID = "key_article_id"
        const val KEY_COMPOSITE_RAW_ID = "key_composite_raw_id"
        const val KEY_COMPOSITE_PREFIX = "key_composite_prefix"
        const val DELAY_MS = 1_000L

        @JvmStatic
        fun createRequest(
            topic: String,
            id: String,
            articleTableId: ArticleTableId,
            addDelay: Boolean
        ) =
            buildRequest(topic, id, articleTableId, addDelay)

        private fun buildInputData(
            topic: String,
            id: String,
            articleTableId: ArticleTableId
        ): Data =
            workDataOf(
                KEY_TOPIC_KEY to topic,
                KEY_ARTICLE_ID to id,
                KEY_COMPOSITE_RAW_ID to articleTableId.rawId,
                KEY_COMPOSITE_PREFIX to articleTableId.prefix
            )

        fun buildRequest(
            topicKey: String,
            originServerArticleId: String,
            articleTableId: ArticleTableId,
            addDelay: Boolean
        ): OneTimeWorkRequest = OneTimeWorkRequest.Builder(ArticleContentWorker::class.java)
            .setInputData(buildInputData(topicKey, originServerArticleId, articleTableId))
            .setConstraints(
                Constraints.NONE
            ).addTag("ArticleContentWorker")
            .addTag(articleTableId.tag())
            .addTag(topicKey).apply {
                // When addDelay is true the job waits DELAY_MS, which is 1000 ms, before it may
                // start; otherwise it can run at once, since no constraints are set.
                if (addDelay) {
                    setInitialDelay(DELAY_MS, TimeUnit.MILLISECONDS)
                }
            }
            .build()
    }
}
