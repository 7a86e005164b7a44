/*
 * The id is parsed once from the tweet's string id; a string that isn't a valid Long also gives
 * null.
 */
package com.jaltevio.social.view.twitter

import android.content.Context
import android.widget.LinearLayout
import com.jaltevio.domain.model.content.tweet.Tweet

/**
 * A view showing one tweet; [tweetId] tells which, null for a tweet without an id.
 */
abstract class TweetViewBase(context: Context, tweet: Tweet) : LinearLayout(context) {

    val tweetId: Long? = tweet.idStr?.toLongOrNull()
}
