/*
 * Display operations that MoreTagsController drives while binding an article's extra tags.
 */
package article.moretags

import com.jaltevio.domain.model.Tag

interface MoreTagsView {
    fun showTopDivider()

    fun hideTopDivider()

    fun setTags(tags: List<Tag>, articleStyle: String?)

    fun hide()

    fun show()
}
