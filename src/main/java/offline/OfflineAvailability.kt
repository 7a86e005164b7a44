package offline

import com.jaltevio.data.news.db.article.ArticleDbo

/**
 * An article can be read offline once its content is stored with it.
 */
fun isAvailable(article: ArticleDbo): Boolean = article.content.isNotEmpty()
