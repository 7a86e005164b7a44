/*
 * A Content item typed "article-detail-lead", made either empty or from an existing Content.
 */
package com.solrodor.news.ui.article.fragment.adapter.content

import com.jaltevio.model.Content

internal class ArticleLeadContent : Content {
    constructor() : super("article-detail-lead")
    constructor(content: Content) : super(content)
}
