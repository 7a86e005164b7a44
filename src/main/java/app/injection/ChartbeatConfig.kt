package app.injection

import android.content.Context
import analytics2.ArticleIdentity
import app.di6.StringIds

class ChartbeatConfig(
    private val context: Context
) : ArticleIdentity {
    override val articleId: String
        get() = context.getString(StringIds.chartbeat_domain).replace("www.", "")
    override val topicKey: String
        get() = context.resources.getString(StringIds.google_analytics_owner_site)
    override val authorId: String
        get() = context.resources.getString(StringIds.google_analytics_app_name)
}
