package articlecontent

import article.ArticleTableId

/** One article whose content is to be fetched and stored: its topic, its id on the content API and its row. */
data class ArticleContentRequest(
    val topicKey: String,
    val articleId: String,
    val articleTableId: ArticleTableId,
)
