/*
 * A vertical LinearLayout implementing MoreTagsView: it inflates its bound layout and rebuilds one
 * styled button per tag on each setTags. Taps go to the MoreTagsController given through
 * setController. hide and show swap RecyclerView layout params to collapse or restore this item
 * inside its list.
 */
package article.moretags

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.widget.LinearLayout
import androidx.appcompat.widget.TooltipCompat
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.RecyclerView
import com.google.android.material.button.MaterialButton
import com.jaltevio.domain.model.Tag
import app.article.binding.ArticleMoreTagsBinding
import app.resources.DrawableIds
import app.resources.StringIds
import app.theme.res.AppAttrRes
import app.theme.res.AppDimenRes
import app.theme.res.AppIdRes
import ui.ext.setGone
import ui.ext.setVisible

class MoreTagsLayout(
    context: Context,
    attrs: AttributeSet? = null
) : LinearLayout(context, attrs), MoreTagsView {

    /**
     * Must be set through setController before any tag button is tapped, since each click listener
     * reads it.
     */
    private lateinit var moreTagsController: MoreTagsController
    var binding: ArticleMoreTagsBinding

    init {
        // Passes this as parent, so the inflated views become children of this layout.
        binding = ArticleMoreTagsBinding.inflate(LayoutInflater.from(context), this)
        orientation = VERTICAL
    }

    private fun createTagButton(tag: Tag): MaterialButton {
        return MaterialButton(context, null, AppAttrRes.standardTagButtonStyle).apply {
            id = AppIdRes.btnArticleDetailTag
            text = tag.name
            isAllCaps = false
            // Captures this button's tag, so each button reports its own tag to the controller.
            setOnClickListener { moreTagsController.onTagClicked(tag) }
            val drawable = ContextCompat.getDrawable(context, DrawableIds.ic_article_tag)
            compoundDrawablePadding = resources.getDimensionPixelSize(AppDimenRes.viewMarginSmall)
            // A relative start drawable puts the icon before the text and mirrors it in
            // right-to-left layouts.
            setCompoundDrawablesRelativeWithIntrinsicBounds(drawable, null, null, null)
            TooltipCompat.setTooltipText(this, resources.getString(StringIds.article_lead_media_tag_tooltip))
        }
    }

    override fun showTopDivider() {
        binding.divArticleMoreTagsTop.setVisible()
    }

    override fun hideTopDivider() {
        binding.divArticleMoreTagsTop.setGone()
    }

    override fun setTags(tags: List<Tag>, articleStyle: String?) {
        // Clears the old buttons first, so a rebind replaces the tags instead of appending to
        // them.
        binding.fblArticleMoreTags.removeAllViews()
        tags.forEach { binding.fblArticleMoreTags.addView(createTagButton(it)) }
    }

    // Collapses the item to zero size inside the list
    override fun hide() {
        layoutParams = RecyclerView.LayoutParams(0, 0).apply {
            // Zeroed margins leave no gap around the collapsed item.
            setMargins(0, 0, 0, 0)
        }
    }

    fun setController(moreTagsController: MoreTagsController) {
        this.moreTagsController = moreTagsController
    }

    override fun show() {
        // Gives back the size that hide() took away: the list's default for an item.
        layoutParams = RecyclerView.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT)
        // Also makes the view visible, since hide changes only its size.
        setVisible()
    }
}
