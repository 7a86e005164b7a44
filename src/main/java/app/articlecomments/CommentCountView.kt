/*
 * Inflates the comment-count button layout into itself and routes button clicks and attach events
 * to a presenter supplied later through setPresenter. It also exposes setters the presenter calls
 * to show a pluralised count or a disabled state. Until a presenter is set, bind, clicks and
 * attachment do nothing.
 */
package app.articlecomments

import android.content.Context
import android.content.res.ColorStateList
import android.view.LayoutInflater
import android.view.View
import android.widget.LinearLayout
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.content.ContextCompat
import app.article.binding.CommentCountBinding
import app.resources.DimenIds
import app.resources.StyleIds as PluralsIds
import app.resources.StringIds
import app.theme.res.AppColorRes
import app.theme.res.AppDimenRes
import com.jaltevio.domain.model.ArticleUi

class CommentCountView @JvmOverloads constructor(
    context: Context
) : ConstraintLayout(context) {

    private var presenter: CommentCountPresenter? = null

    init {
        layoutParams = createLayoutParams()
    }

    private val binding: CommentCountBinding =
        CommentCountBinding.inflate(LayoutInflater.from(context), this)

    /**
     * Must stay below the binding property: initializers run in declaration order, so placed
     * earlier it would read binding before inflation.
     */
    init {
        binding.commentsCountButton.button.setOnClickListener(::onCommentsButtonClick)
    }

    private fun onCommentsButtonClick(view: View) {
        this.presenter?.emitClick()
    }

    private fun createLayoutParams(): LinearLayout.LayoutParams {
        val height = resources.getDimensionPixelSize(DimenIds.comments_count_view_height)
        // The view is full width with a fixed height from resources; the left, top and right
        // margins use the large view margin and the bottom margin is zero.
        return LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, height).apply {
            val marginFourth = resources.getDimensionPixelSize(AppDimenRes.viewMarginLarge)
            setMargins(marginFourth, marginFourth, marginFourth, 0)
        }
    }

    fun bind(articleUi: ArticleUi) {
        presenter?.bindArticle(articleUi)
    }

    override fun onAttachedToWindow() {
        super.onAttachedToWindow()
        presenter?.onAttached()
    }

    fun setCommentCount(count: Int) {
        // The count both selects the plural form and fills the placeholder, e.g. 1 picks the
        // singular form while 5 picks the plural form with 5 inserted.
        val text = resources.getQuantityString(
            PluralsIds.trinity_mirror_comments_count,
            count,
            count
        )
        binding.commentsCountButton.button.text = text
    }

    fun setCommentsDisabled(backgroundColor: Int) {
        binding.commentsCountButton.button.apply {
            // Disabling the button also stops it from delivering clicks to onCommentsButtonClick.
            isEnabled = false
            text = this@CommentCountView.resources.getString(StringIds.comments_disabled)
            setBackgroundColor(backgroundColor)
            setTextColor(ContextCompat.getColor(this@CommentCountView.context, AppColorRes.colorOnBackground))
            iconTint = ColorStateList.valueOf(
                ContextCompat.getColor(this@CommentCountView.context, AppColorRes.colorOnBackground)
            )
        }
    }

    fun setPresenter(presenter: CommentCountPresenter) {
        this.presenter = presenter
    }
}
