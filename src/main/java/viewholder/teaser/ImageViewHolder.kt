/*
 * Binds an image row. It loads the item's URL with Glide, centre-cropped and rounded on all
 * corners. When the URL is null or empty, it instead shows the injected empty placeholder on a
 * surface-variant background.
 */
package viewholder.teaser

import android.graphics.drawable.ColorDrawable
import android.graphics.drawable.Drawable
import android.view.View
import androidx.appcompat.widget.AppCompatImageView
import androidx.core.content.ContextCompat
import app.articlelist.ListItem
import app.welverix.R
import app.theme.res.AppColorRes
import app.theme.res.AppDimenRes
import app.topic.ui.TeaserSpecHolder
import com.bumptech.glide.Glide
import com.bumptech.glide.load.resource.bitmap.CenterCrop
import com.bumptech.glide.request.RequestOptions
import teaser.viewholder.TeaserViewHolder
import jp.wasabeef.glide.transformations.RoundedCornersTransformation
import com.bumptech.glide.load.MultiTransformation

class ImageViewHolder(view: View, private val emptyPlaceHolder: Drawable) :
    TeaserViewHolder(view) {

    private val summaryImage: AppCompatImageView =
        itemView.findViewById(R.id.ivSummaryImage)

    private fun loadImage(imageUrl: String?) {
        // A null or empty URL never starts a Glide request. The drawable passed in at construction
        // is shown instead, with the surface-variant colour set as the view's background.
        if (imageUrl == null || imageUrl.isEmpty()) {
            summaryImage.setImageDrawable(emptyPlaceHolder)
            summaryImage.setBackgroundColor(
                ContextCompat.getColor(
                    itemView.context,
                    AppColorRes.colorSurfaceVariant
                )
            )
        } else {
            // CenterCrop runs before the rounding, so the corners are cut on the cropped bitmap.
            // The radius is imageCornerRadius in pixels, with a margin of zero.
            val requestOptions = MultiTransformation(
                CenterCrop(),
                RoundedCornersTransformation(
                    itemView.context.resources.getDimensionPixelSize(AppDimenRes.imageCornerRadius),
                    0,
                    RoundedCornersTransformation.CornerType.ALL
                )
            )

            // While the image loads, a plain colour drawable of the same surface-variant colour
            // fills the view.
            Glide.with(itemView.context).load(imageUrl)
                .apply(RequestOptions.bitmapTransform(requestOptions))
                .placeholder(
                    ColorDrawable(
                        ContextCompat.getColor(
                            itemView.context,
                            AppColorRes.colorSurfaceVariant
                        )
                    )
                )
                .into(summaryImage)
        }
    }

    override fun bind(item: TeaserSpecHolder, position: Int, payloads: List<Any>) {
        // The item must be an ImageItem. Its url decides which branch loadImage takes.
        val greetingItem = item as ListItem.ImageItem
        loadImage(greetingItem.url)
    }
}
