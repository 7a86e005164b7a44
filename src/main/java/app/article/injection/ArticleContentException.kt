/*
 * An exception whose message records the topic key, the article id and the content; a null value
 * appears as "null".
 */
package app.article.injection

import com.jaltevio.domain.model.content.Content

internal class ArticleContentException(topic: String?, articleId: String?, content: Content?) :
    Exception("topicKey=$topic, articleId=$articleId, Content: $content")
