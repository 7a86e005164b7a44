/*
 * Read-only article, topic and author keys, each a plain string.
 */
package analytics2

interface ArticleIdentity {
	val articleId: String
	val topicKey: String
	val authorId: String
}
