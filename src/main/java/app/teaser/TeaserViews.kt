/*
 * Copies the teaser's child views from a binding into named fields once, at construction. Every
 * field uses !!, so a null binding throws a NullPointerException immediately.
 */
package app.teaser

import android.widget.ImageView
import android.widget.TextView
import androidx.appcompat.widget.AppCompatImageView
import androidx.appcompat.widget.AppCompatTextView
import androidx.constraintlayout.widget.ConstraintLayout
import app.binding.WelveRixTeaserBinding
import com.jaltevio.teaser.view.AnimatedButton

class TeaserViews(binding: WelveRixTeaserBinding?) {
    val root: ConstraintLayout = binding?.tagLayout!!
    val headline: TextView = binding?.headline!!
    val leadText: TextView = binding?.leadText!!
    val tagText: AppCompatTextView = binding?.tag!!
    val statusIcon: AppCompatImageView = binding?.readCheckbox!!
    val commentsCount: TextView = binding?.commentsCount!!
    /**
     * Despite its name, this field holds the binding's teaserCommentIcon. TeaserCardView toggles
     * it with the comment count and feeds its taps into commentsClicks.
     */
    val savedIcon: ImageView = binding?.teaserCommentIcon!!
    val savedButton: AnimatedButton = binding?.savedArticlesButton!!
}
