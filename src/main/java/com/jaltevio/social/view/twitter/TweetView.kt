/*
 * Builds its children once, in init: a vertical layout with an optional author line above the
 * tweet text. Both text views are created from the themed context, so the style's attributes apply
 * to them.
 */
package com.jaltevio.social.view.twitter

import android.content.Context
import android.view.ContextThemeWrapper
import android.widget.TextView
import androidx.annotation.StyleRes
import com.jaltevio.domain.model.content.tweet.Tweet

/**
 * A tweet as a plain view: its author's name and handle over its text, coloured by [styleResId]
 * (the light or dark tweet style). It shows no actions.
 */
class TweetView(context: Context, tweet: Tweet, @StyleRes styleResId: Int) :
    TweetViewBase(ContextThemeWrapper(context, styleResId), tweet) {

    init {
        orientation = VERTICAL
        // Missing parts drop out. Name "News Desk" with handle "desk" gives "News Desk @desk", a
        // handle alone gives "@desk", and neither gives an empty string, so no author line is
        // added.
        val author = listOfNotNull(tweet.authorName, tweet.authorScreenName?.let { "@$it" }).joinToString(" ")
        if (author.isNotEmpty()) addView(TextView(getContext()).apply { text = author })
        addView(TextView(getContext()).apply { text = tweet.text })
    }

    /** There are no actions (like, share) on this view, so there is nothing to turn on or off. */
    fun setTweetActionsEnabled(enabled: Boolean) = Unit
}
