/*
 * Renders one embedded tweet into a LinearLayout, choosing a dark or light tweet style from the
 * current theme and disabling tweet actions. bind skips all work when the same tweet id is already
 * displayed. Otherwise it replaces the container's content with either the tweet or, when the
 * tweet has no HTML, a placeholder tweet whose only value is an error message chosen by network
 * state.
 */
package app.article.holder

import android.content.res.Resources
import android.widget.LinearLayout
import app.util.isDarkTheme
import app.domain.check.Enabled
import com.jaltevio.domain.model.ArticleUi
import com.jaltevio.domain.model.content.Content
import com.jaltevio.domain.model.content.tweet.Tweet
import com.jaltevio.social.view.twitter.TweetView
import com.jaltevio.social.view.twitter.TweetViewBase
import logging.Logger
import app.resources.StringIds
import app.tweetui.TweetStyleIds

class TwitterViewHolder(
    twitterContainer: LinearLayout,
    private val networkChecker: Enabled
) : ArticleContentHolder(twitterContainer) {

    private val tweetContainer: LinearLayout
        get() = itemView as LinearLayout

    /**
     * Recomputed on every access, so a theme change is picked up by the next tweet view created.
     */
    private val tweetStyle: Int get() {
        val context = itemView.context
        return if (context.isDarkTheme()) {
            TweetStyleIds.tw__TweetDarkStyle
        } else {
            TweetStyleIds.tw__TweetLightStyle
        }
    }

    private fun createErrorTweet(resources: Resources): Tweet {
        // Offline gives the no-network message; online gives the not-available message.
        val tweetComment = if (networkChecker.isEnabled()) {
            resources.getString(StringIds.error_tweet_not_available)
        } else {
            resources.getString(StringIds.error_tweet_no_network)
        }
        return Tweet(
            null, null, null, null, null, null, null, null, null, null, null,
            null, null, null, null, null, null, null, null, null, null, null, null,
            tweetComment, null, null, null, null, null, null
        )
    }

    private fun createTweetView(tweet: Tweet): TweetView {
        val tweetView = TweetView(itemView.context, tweet, tweetStyle)
        tweetView.setTweetActionsEnabled(false)
        return tweetView
    }

    private fun showTweet(tweet: Tweet) {
        val tweetView: TweetView = createTweetView(tweet)
        tweetContainer.removeAllViews()
        tweetContainer.addView(tweetView)
    }

    private fun isTweetShowing(tweetId: Long?): Boolean {
        val tweetView: TweetViewBase? = tweetContainer.getChildAt(0) as? TweetView
        // An empty container, or a first child that is not a TweetView, yields null, which never
        // equals the non-null id bind passes, so the tweet gets shown.
        return tweetView?.tweetId == tweetId
    }

    override fun bind(articleUi: ArticleUi, content: Content) {
        val tweet = content as Tweet
        // Example: binding tweet 42 twice in a row builds the view once, because the second call
        // returns here.
        if (isTweetShowing(tweet.id.toLong())) {
            return
        }
        if (tweet.html != null) {
            Logger.instance.debug("Tweet loaded: %s", tweet)
            showTweet(tweet)
        } else {
            Logger.instance.warn("impossible to load tweet: %s", tweet.id)
            val resources = itemView.context.resources
            showTweet(createErrorTweet(resources))
        }
    }

}
