package article.events

import android.content.Intent
import app.newsfeed.ArticleRequestResult
import app.state.RequestState

/**
 * Base type of the article related events.
 */
sealed class ArticleEvent {
    enum class Origin {
        EDIT,
        SINGLE_TOPIC,
        AUTHOR
    }

    data class ArticleDeepLinkClickedEvent(val deepLinkUrl: String, val articleId: String) :
        ArticleEvent()

    data class SubscriptionActive(val active: Boolean) : ArticleEvent()

    /** An article was saved or unsaved. */
    data class ArticleSaveState(val articleId: String) : ArticleEvent()

    /**
     * The raw activity result is forwarded unchanged; data is null when the result carried no
     * intent.
     */
    data class LoginDialogActivityResult(val requestCode: Int, val resultCode: Int, val data: Intent?) :
        ArticleEvent() {
        val requestCodeValue: Int get() = requestCode
        val resultCodeValue: Int get() = resultCode
        val dataValue: Intent? get() = data
    }

    data class ArticleRequestErrorEvent(val articleId: String, val throwable: Throwable) :
        ArticleEvent()

    data object HomeFeedUpdateEvent : ArticleEvent()

    /**
     * isParsingError separates content that failed to parse from a job that finished normally.
     */
    data class ContentJobProcessDoneEvent(
        val articleId: String,
        val isParsingError: Boolean
    ) : ArticleEvent()

    data class ExternalDeepLinkClickedEvent(
        val deepLinkUrl: String,
        val externalDomain: Boolean
    ) : ArticleEvent()

    /**
     * The error is null for a successful bio request and non-null when the request failed.
     */
    data class AuthorBioRequestEvent(val authorId: String, val error: Throwable? = null) :
        ArticleEvent()

    data class ArticleRequestContentEvent(val articleResult: ArticleRequestResult) : ArticleEvent()

    data class TextToSpeechEvent(val articleId: String, val textToSpeechState: RequestState) :
        ArticleEvent()

    /**
     * Receivers use the origin to tell apart updates that came from EDIT, SINGLE_TOPIC or AUTHOR.
     */
    data class SelectedTopicsUpdatedEvent(val origin: Origin) : ArticleEvent()

    data object WelveRixArticleReadEvent : ArticleEvent()

    data object ConfigRequestErrorEvent : ArticleEvent()

    data object ConfigSuccessEvent : ArticleEvent()

    /**
     * Every [TopicState] has a topic key param.
     * @param isLoading whether a process is running for the topic.
     */
    sealed class TopicState(open val topicKey: String, open val isLoading: Boolean = false) :
        ArticleEvent() {
        /**
         * Topic related error.
         * @param topicKey the key, that was used on the request for this error.
         */
        data class Error(
            override val topicKey: String,
            val isClientError: Boolean,
            val isConnectionError: Boolean
        ) : TopicState(topicKey)

        /**
         * A successful request against a topic.
         */
        data class Success(override val topicKey: String, override val isLoading: Boolean) :
            TopicState(topicKey, isLoading)

        /** Whether a screen has already acted on this event. */
        var isHandled: Boolean = false
    }

    /**
     * This is a generic outcome: Success carries no data, so it is a single object, while Error
     * keeps the throwable for the receiver.
     */
    sealed class Result : ArticleEvent() {
        data class Error(val error: Throwable) : Result()

        data object Success : Result()
    }
}
