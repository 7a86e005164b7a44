/*
 * Extends TeaserView with tag binding and a margin that depends on the item's index.
 */
package app.teaser

import app.teaser2.TeaserView

interface TeaserItemView : TeaserView {
    fun bindTag(index: Int, tag: TeaserView.TeaserArticleModel.TeaserBody.TeaserTag)
    fun setIndexMargin(index: Int)
}
