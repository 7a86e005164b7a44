/*
 * Builds the app's FlavorConfig as an ArticleAdConfig for the given Context.
 */
package app.injection

import android.content.Context
import config.teaser.FlavorConfig

object MelsadexModule {
    fun createArticleAdConfig(context: Context): FlavorConfig = ArticleAdConfig(context)
}
