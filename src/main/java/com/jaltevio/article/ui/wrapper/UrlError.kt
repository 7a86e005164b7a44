/*
 * Tells apart a missing URL, an invalid one, and other thrown failures.
 */
package com.jaltevio.article.ui.wrapper

sealed class UrlError {
    object NoUrl: UrlError()
    data class InvalidUrl(val url: String): UrlError()
    data class Unknown(val throwable: Throwable): UrlError()
}
