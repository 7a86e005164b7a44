/*
 * Exception raised when an article push fails, naming the URL in its message.
 */
package app.exceptions

class ArticlePushException(url: String) : Exception("Article push failed with url: $url")
