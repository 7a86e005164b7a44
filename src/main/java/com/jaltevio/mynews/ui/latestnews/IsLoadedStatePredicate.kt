package com.jaltevio.mynews.ui.latestnews

import app.topic.ui.Teaser

/**
 * Tells whether an item is an article teaser.
 */
internal object IsLoadedStatePredicate : (Any?) -> Boolean {
    /**
     * Null and every other type yield false.
     */
    override fun invoke(item: Any?): Boolean = item is Teaser.ArticleTeaserItem
}
