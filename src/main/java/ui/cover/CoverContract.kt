package ui.cover

import android.view.View
import androidx.annotation.DrawableRes
import androidx.annotation.StringRes
import ui.corners.CornerType

/**
 * Contract for a cover area: the image, its caption and credit, and the share, media and
 * not-available overlays.
 */
interface CoverContract {
    /**
     * Loads [coverUrl] into the cover. A landscape image goes into the main
     * image view; otherwise the image is shown over a blurred copy of itself.
     *
     * @param coverUrl - illustrative image URL
     */
    fun loadCover(
        coverUrl: String?,
        imageWidth: Int,
        imageHeight: Int,
        cornersType: CornerType,
    )

    /**
     * Loads the placeholder on views without an image URL
     */
    fun showPlaceholder(
        imageWidth: Int,
        imageHeight: Int,
        cornersType: CornerType,
    )

    /**
     * Visibility control for share icon graphic view
     */
    fun hideShareIcon()

    /**
     * Returns the view that holds the share icon graphics
     */
    fun getShareIconView(): View

    /**
     * Also gives the cover the large bottom margin that the caption would otherwise sit under.
     */
    fun hideMediaCaption()

    /**
     * @param mediaCaption string
     * @param imageCredit string
     */
    fun showMediaCaption(
        mediaCaption: String?,
        imageCredit: String?,
    )

    /**
     * Shows [appIcon] on the cover over a background shaped by [cornersType]
     * @param appIcon drawable resource of the icon
     */
    fun showAppIcon(cornersType: CornerType, @DrawableRes appIcon: Int)

    /**
     * Counterpart of hideShareIcon; only toggles visibility of the view from getShareIconView.
     */
    fun showShareIcon()

    /**
     * Show icon graphic
     * @param iconRes Drawable resource ID to set on the media type icon
     * @param tooltipRes StringRes tooltip for the media type icon
     * @param contentDescriptionRes String resource ID for accessibility labels.
     */
    fun showIcon(
        @DrawableRes iconRes: Int,
        @StringRes tooltipRes: Int,
        @StringRes contentDescriptionRes: Int,
    )

    /**
     * Places [newCoverImageView] over the cover image, replacing a previously
     * placed view of the same class.
     * @param newCoverImageView View
     */
    fun setCoverImageView(newCoverImageView: View)

    /**
     * Hides the label only; there is no matching show call in this contract.
     */
    fun hideNotAvailableLabel()

    /**
     * Removes the overlay view placed right after the cover image and sets the
     * cover image visible again, because it can be hidden by [setCoverImageView].
     */
    fun clearOverlayViews()

    /**
     * Hides the media type icon set by showIcon.
     */
    fun hideIcon()
}
