/*
 * Resolves the teaser widgets from either the vertical or the horizontal binding, so callers use
 * one set of properties for both layouts. Each property prefers the vertical binding and is
 * resolved once at construction. If both bindings are null, the first !! throws. guideline is read
 * only from the horizontal binding, so it is null when only the vertical binding is given.
 */
package app.teaser2

import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.appcompat.widget.AppCompatImageView
import androidx.appcompat.widget.AppCompatTextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.constraintlayout.widget.Guideline
import app.teaser.binding.TeaserHorizontalBinding
import app.teaser.binding.TeaserVerticalBinding
import com.jaltevio.teaser.view.AnimatedButton

// Each view is taken from whichever binding is present; one of them must be
open class TeaserViews(
    private val primaryViews: TeaserVerticalBinding?,
    private val fallbackViews: TeaserHorizontalBinding?
) {
    val leadImage: AppCompatImageView = (primaryViews?.ivTeaserCover ?: fallbackViews?.ivTeaserCover)!!

    val container: ConstraintLayout = (primaryViews?.layout ?: fallbackViews?.layout)!!

    val headline: TextView = (primaryViews?.lblTeaserHeadline ?: fallbackViews?.lblTeaserHeadline)!!

    /**
     * Several properties here read a binding field of another name: timestamp, tagView, megaphone
     * and thumbnail. Check the source field before changing which widget a property drives.
     */
    val timestamp: TextView = (primaryViews?.lblTeaserLeadText ?: fallbackViews?.lblTeaserLeadText)!!

    val tagView: AppCompatTextView = (primaryViews?.lblTeaserSubtype ?: fallbackViews?.lblTeaserSubtype)!!

    val divider: View = (primaryViews?.viewTeaserSeparator ?: fallbackViews?.viewTeaserSeparator)!!

    val megaphone: TextView = (primaryViews?.lblTeaserTimestamp ?: fallbackViews?.lblTeaserTimestamp)!!

    val commentCount: TextView =
        (primaryViews?.lblTeaserCommentsCount ?: fallbackViews?.lblTeaserCommentsCount)!!

    val thumbnail: ImageView = (primaryViews?.btnTeaserComment ?: fallbackViews?.btnTeaserComment)!!

    val saveButton: AnimatedButton =
        (primaryViews?.btnTeaserSavedArticles ?: fallbackViews?.btnTeaserSavedArticles)!!

    // Only the horizontal layout has a guideline
    val guideline: Guideline? = fallbackViews?.guideline
}
