/*
 * Declares what the application component must supply, as read-only properties whose declared
 * types, not their names, say what each one is. The properties cover text sizing, content
 * repositories, comments, link handling, analytics, cropping, fonts, timestamps, article styling,
 * placeholders, two coroutine dispatchers and the flavor configuration.
 */
package app.di5

import app.article.ArticleTextSizes
import app.article.style.ArticleStyleResolver
import article.sitelookup.CommentRepository
import app.content.repository.AppConfig
import app.content.repository.ArticleRepository
import app.content.repository.AuthorRepository
import app.crop.CropCalculator
import config.teaser.FlavorConfig
import app.time.TimestampFormatter
import app.ui.base.LocalLinkMovementMethod
import article.util.FontProvider
import analytics2.ArticleEvents
import kotlinx.coroutines.CoroutineDispatcher
import image.PlaceholderProvider

/**
 * Dependencies exposed by the application component.
 */
interface AppComponent {
    /**
     * Declared as ArticleTextSizes, so consumers receive text-size settings through this property.
     */
    val httpClient: ArticleTextSizes

    // Repositories
    val feedRepository: AppConfig
    val articleRepository: ArticleRepository
    val bookmarkRepository: AuthorRepository
    val adsRepository: CommentRepository

    /**
     * Both this and linkMovementMethod are declared as LocalLinkMovementMethod, so an
     * implementation must supply that class twice, possibly as one instance.
     */
    val domainChecker: LocalLinkMovementMethod
    val linkMovementMethod: LocalLinkMovementMethod
    val analyticsRepository: ArticleEvents
    val cookieStore: CropCalculator
    val settingsStore: FontProvider
    val navigator: TimestampFormatter
    val userSession: ArticleStyleResolver

    val pushNotifier: PlaceholderProvider

    // Dispatchers
    val ioContext: CoroutineDispatcher
    /**
     * Paired with ioContext so consumers can choose a main or a background dispatcher.
     */
    val mainContext: CoroutineDispatcher

    // Configuration
    val flavorConfig: FlavorConfig
}
