package com.jaltevio.article.ui.wrapper

/** What the wrapper's store does when it starts, by its display mode. */
sealed class ArticleWrapperAction {
    /** The pager of the topic's articles. */
    data object InitPager : ArticleWrapperAction()

    /** One article: loaded by id when only the id was given. */
    data object InitSingle : ArticleWrapperAction()
}
