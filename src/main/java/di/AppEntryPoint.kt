/*
 * A single accessor exposes the article content use case to code that reaches it through this
 * entry point.
 */
package di

import articlecontent.ArticleContentUseCase

/**
 * What the app's background workers take from the application's component, as WorkManager, not the
 * graph, builds them.
 */
interface AppEntryPoint {
    fun articleContentUseCase(): ArticleContentUseCase
}
