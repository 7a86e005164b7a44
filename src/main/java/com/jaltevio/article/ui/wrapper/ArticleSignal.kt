/*
 * Defines two signals, Start and Stop, as a closed sealed set.
 */
package com.jaltevio.article.ui.wrapper

sealed class ArticleSignal {

    object Start : ArticleSignal()

    object Stop : ArticleSignal()
}
