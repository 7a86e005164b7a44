/*
 * Receives article clicks, with id and title, and close requests.
 */
package app.article.ui

interface ArticleListener {

    fun onArticleClicked(articleId: String, articleTitle: String)
    fun onClose()

}
