/*
 * Error for an unrecognized content type, with the type in its message.
 */
package app.article.holder

class UnknownContentTypeException(givenContentType: String) : IllegalStateException("unknown content type: $givenContentType")
