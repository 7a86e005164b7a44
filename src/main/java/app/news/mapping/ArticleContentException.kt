/*
 * Exception for an article whose contents cannot be mapped; its message packs topic key, id, type,
 * content count and URL.
 */
package app.news.mapping

class ArticleContentException(topicKey: String, url: String?, articleId: Long, articleType: String, contentsSize: Int) :
    Exception("[$topicKey]: articleId=$articleId, type=$articleType, contentsSize=$contentsSize, url=$url")
