/*
 * A card that shows either a podcast show (title and channel image) or an episode (title,
 * subtitle, explicit label, duration and date), fixed by isPodcastShow at construction. init
 * prepares the rounded-corner transform and a solid placeholder, clears the outline, makes the
 * background transparent and then inflates the matching layout into binding. bind fills the fields
 * for that mode. Every setter casts binding to its mode's layout type, so the mode and the
 * inflated layout must agree. Remote images load through Glide with the placeholder and rounded
 * corners.
 */
package podcast.adapter

import android.annotation.SuppressLint
import android.content.Context
import android.graphics.drawable.ColorDrawable
import android.graphics.drawable.Drawable
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.ImageView
import androidx.appcompat.content.res.AppCompatResources
import androidx.core.content.ContextCompat
import androidx.viewbinding.ViewBinding
import com.google.android.material.card.MaterialCardView
import app.player2.EpisodeItemBinding as ViewEpisodesBinding
import app.theme.res.AppColorRes
import com.bumptech.glide.Glide
import jp.wasabeef.glide.transformations.RoundedCornersTransformation
import databinding.ViewShowsBinding
import app.date.DateFormatting
import app.podcast.Podcast
import podcast.R

/**
 * Lint is silenced because the card needs appIcon and isPodcastShow, so it has no constructor that
 * XML inflation could use.
 */
@SuppressLint("ViewConstructor")
class PodcastCard(
    context: Context,
    attrs: AttributeSet?,
    private val appIcon: Int,
    private val isPodcastShow: Boolean,
) : MaterialCardView(context, attrs) {

    /**
     * Set at the end of init by setupUi: a ViewShowsBinding in show mode, and the episode binding
     * otherwise.
     */
    var binding: ViewBinding? = null
    private var placeholderDrawable: Drawable? = null
    private var pauseDrawable: Drawable? = null
    private var playDrawable: Drawable? = null
    private var cornerRadius: Int = 0
    private var imageTransform: RoundedCornersTransformation

    init {
        loadDrawables(context)
        cornerRadius =
            resources.getDimensionPixelSize(R.dimen.podcast_image_rounded_corners)
        // The radius comes from resources, with zero margin and all four corners rounded.
        imageTransform = RoundedCornersTransformation(cornerRadius, 0, RoundedCornersTransformation.CornerType.ALL)
        placeholderDrawable = ColorDrawable(ContextCompat.getColor(context, AppColorRes.colorSurfaceVariant))
        outlineProvider = null
        setCardBackgroundColor(ContextCompat.getColor(context, android.R.color.transparent))
        setupUi(context)
    }

    private fun loadDrawables(context: Context) {
        playDrawable =
            AppCompatResources.getDrawable(context, R.drawable.ic_play_arrow)
        pauseDrawable =
            AppCompatResources.getDrawable(context, R.drawable.ic_pause_small)
    }

    fun bind(
        viewModel: Podcast.Episode?,
        podcast: Podcast?,
    ) {
        if (isPodcastShow) {
            setHeadline(podcast?.channelName)
            loadImage(podcast?.channelImageURL)
        } else {
            setHeadline(viewModel?.name)
            // Episode mode needs a non-null episode with a subtitle; the !! throws otherwise, and
            // after it viewModel is known to be non-null.
            setLeadText(viewModel?.subtitle!!)
            setExplicitVisibility(viewModel.isExplicit)
            setDuration(DateFormatting.formatMinutes(viewModel.duration))
            (binding as ViewEpisodesBinding).run {
                dateText.text = DateFormatting.FormatCache().formatDate(context.resources, viewModel.publishedDate)
            }
        }
    }

    private fun setDuration(duration: String) {
        // An empty formatted duration hides the field with GONE, so it takes no space.
        if (duration.isEmpty()) {
            setGone((binding as ViewEpisodesBinding).durationText)
        } else {
            (binding as ViewEpisodesBinding).run {
                setVisible(durationText)
                durationText.text = duration
            }
        }
    }

    private fun setExplicitVisibility(isExplicit: Boolean) {
        if (!isPodcastShow) {
            (binding as ViewEpisodesBinding).run {
                // INVISIBLE keeps the label's space in the layout, unlike the GONE used for an
                // empty duration.
                if (!isExplicit) {
                    setInvisible(explicitText)
                } else {
                    setVisible(explicitText)
                    explicitText.text =
                        context.resources.getString(R.string.label_explicit)
                }
            }
        }
    }

    private fun setHeadline(headline: String?) {
        if (isPodcastShow) {
            (binding as ViewShowsBinding).run {
                titleText.text = headline
            }
        } else {
            (binding as ViewEpisodesBinding).run {
                titleText.text = headline
            }
        }
    }

    private fun loadImage(imageUrl: String?) {
        (binding as ViewShowsBinding).run {
            // A null URL throws here, and an empty one falls back to the app icon centred on a
            // surface-coloured background.
            if (imageUrl!!.isEmpty()) {
                imageView.setImageDrawable(AppCompatResources.getDrawable(context, appIcon))
                imageView.setBackgroundColor(ContextCompat.getColor(context, AppColorRes.colorSurfaceVariant))
                imageView.scaleType = ImageView.ScaleType.FIT_CENTER
            } else {
                // The fallback's background and scale type are reset in case this card showed the
                // fallback on an earlier bind, and the placeholder shows until Glide delivers the
                // rounded image.
                imageView.setImageDrawable(placeholderDrawable)
                imageView.background = null
                imageView.scaleType = ImageView.ScaleType.MATRIX
                Glide.with(imageView.context)
                    .load(imageUrl)
                    .placeholder(placeholderDrawable)
                    .transform(imageTransform)
                    .into(imageView)
            }
        }
    }

    private fun setLeadText(leadText: String) {
        (binding as ViewEpisodesBinding).run {
            setVisible(descriptionText)
            descriptionText.text = leadText
        }
    }

    private fun setupUi(context: Context) {
        binding = if (isPodcastShow) {
            // attachToRoot set to true adds the inflated layout as this card's child.
            ViewShowsBinding.inflate(LayoutInflater.from(context), this, true)
        } else {
            ViewEpisodesBinding.inflate(LayoutInflater.from(context), this, true)
        }
    }

    companion object {
        /**
         * Each of these helpers throws on a null view.
         */
        private fun setInvisible(view: View?) {
            view!!.visibility = View.INVISIBLE
        }

        private fun setGone(view: View?) {
            view!!.visibility = View.GONE
        }

        private fun setVisible(view: View?) {
            view!!.visibility = View.VISIBLE
        }
    }
}
