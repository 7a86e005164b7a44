/*
 * Signals that no domain could be found in an article URL, carrying that URL in the message.
 */
package com.jaltevio.article.ui.comments

class UnknownDomainException(articleUrl: String): Exception("Unable to find domain from article url: $articleUrl")
