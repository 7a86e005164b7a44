package article.util

import app.url.stripWww
import java.net.URI
import java.net.URISyntaxException
import java.util.regex.Pattern

class ArticleUrl(url: String, expressUrl: String) {
  private var normalizedUrl = url
  var host: String
    private set
  lateinit var articleId: String
    private set

  private fun findThreeDigitId(path: String?): String {
    if (path == null) return ""
    val m = threeDigitPattern.matcher(path)
    var id = ""
    // Only the first run of three or more digits counts, so /a/12/b-345/678 gives 345.
    if (m.find()) {
      id = m.group()
    }
    return id
  }

  private fun findLastNumber(path: String?): String {
    if (path == null) return ""
    val m = lastNumberPattern.matcher(path)
    var id = ""
    // The lookahead matches only digits with no digit after them anywhere, so /a/12/b-345 gives
    // 345.
    while (m.find()) {
      id = m.group()
    }
    return id
  }

  // Express hosts use the first run of 3+ digits; other hosts use the last number in the path.
  private fun resolveArticleId(path: String?, expressPath: String) {
    articleId = if (host == expressPath) findThreeDigitId(path) else findLastNumber(path)
  }

  @Throws(IllegalArgumentException::class)
  private fun normalizeUrl(url: String): String {
    if (url.isEmpty()) throw IllegalArgumentException("Empty url")
    return if (!schemePattern.matcher(url).matches()) "http://$url" else url
  }

  fun hasArticleId(): Boolean {
    return articleId.isNotEmpty()
  }

  companion object {
    private val schemePattern: Pattern = Pattern.compile("^\\w+://.*")
    private val lastNumberPattern: Pattern = Pattern.compile("(\\d+)(?!.*\\d)")
    private val threeDigitPattern: Pattern = Pattern.compile("(\\d{3,})")
  }

  init {
    try {
      normalizedUrl = normalizeUrl(url)
      val uri = URI(normalizedUrl)
      host = stripWww(uri.host)
      val path = uri.path
      resolveArticleId(path, expressUrl)
    } catch (e: IllegalArgumentException) {
      vo.a_2.a.c("Could not parse article url: $normalizedUrl")
      articleId = ""
      host = articleId
    } catch (e: URISyntaxException) {
      vo.a_2.a.c("Could not parse article url: $normalizedUrl")
      articleId = ""
      host = articleId
    }
  }
}
