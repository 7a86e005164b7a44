/*
 * Builds REST URLs by appending an encoded config id, then a resource type and id, to an API
 * endpoint. Every public builder goes through buildBaseUri, so an empty endpoint or config id
 * throws IllegalArgumentException before any path is added. The stored base URL is written by
 * setBaseUrl but not read by the builders.
 */
package article.util

import android.net.Uri

object ApiUrlBuilder {
  private var baseUrl: String? = null

  private fun buildBaseUri(apiEndpoint: String, configId: String): Uri.Builder {
    if (apiEndpoint.isEmpty() || configId.isEmpty()) throw IllegalArgumentException("Empty Configuration URL!")
    // appendEncodedPath keeps the config id as given, so a slash in it becomes an extra segment,
    // while appendPath percent-encodes each id; for example, endpoint E, config a/b and article 42
    // give E/a/b/articles/42.
    return Uri.parse(apiEndpoint).buildUpon()
        .appendEncodedPath(configId)
  }

  fun buildArticleUrl(articleApi: String, configId: String, articleId: String) =
      buildBaseUri(articleApi, configId)
          .appendPath("articles")
          .appendPath(articleId)
          .build()
          .toString()

  fun buildAuthorListUrl(listApi: String, configId: String, authorId: String) =
      buildBaseUri(listApi, configId)
          .appendPath("authors")
          .appendPath(authorId)
          .build()
          .toString()

  /**
   * Same path shape as buildAuthorListUrl; only the endpoint passed in differs.
   */
  fun buildAuthorUrl(articleApi: String, configId: String, authorId: String) =
      buildBaseUri(articleApi, configId)
          .appendPath("authors")
          .appendPath(authorId)
          .build()
          .toString()

  fun buildTagUrl(listApi: String, configId: String, tagId: String) =
      buildBaseUri(listApi, configId)
          .appendPath("tags")
          .appendPath(tagId)
          .build()
          .toString()

  fun setBaseUrl(baseUrl: String?) {
    this.baseUrl = baseUrl
  }
}
