/*
 * Renders one gallery item: description text, an optional credits line and the image itself. The
 * constructor binds the three views, reads two bottom-margin dimensions, attaches the click
 * handler only when a listener is given, and registers the item view with the shared image loader
 * under TAG. Each bindContent call shows or hides the credits line and changes the description's
 * bottom margin to match. It then passes the image URL, a placeholder sized to the image and the
 * image view to a call chain that starts at ld.f_2.
 */
package com.solrodor.news.ui.gallery.list;

import android.content.res.Resources;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.manchester.evening.news.R;
import com.solrodor.news.utils.GalleryImageLoader;
import com.solrodor.news.utils.ImageOptions;
import com.jaltevio.model.ImageContentType;

import placeholder.PlaceholderOptions;

public class ImageGalleryViewHolder extends RecyclerView.ViewHolder {
    private static final String TAG = "ImageGalleryViewHolder";

    @BindView(R.id.image_GalleryImageView)
    ImageView galleryImageView;
    @BindView(R.id.image_description_TextView)
    TextView descriptionTextView;
    @BindView(R.id.image_credits_TextView)
    TextView photoCreditsTextView;

    /**
     * Pixel size of the credits margin, truncated to int; it is added to the description margin
     * when the credits line is hidden.
     */
    private final int creditsBottomMargin;
    /**
     * Baseline description margin; both margin helpers compare against it to tell whether the
     * extra space is already applied.
     */
    private final int descriptionBottomMargin;
    private final GalleryImageLoader imageLoader;
    private ImageOptions requestTransformation;

    public ImageGalleryViewHolder(@NonNull View itemView, @Nullable final OnPhotoClickListener listener, @NonNull GalleryImageLoader imageRequestTracker) {
        super(itemView);

        ButterKnife.bind(this, itemView);

        Resources res = itemView.getContext().getResources();
        creditsBottomMargin = (int) res.getDimension(R.dimen.photo_gallery_photo_credits_bottom_margin);
        descriptionBottomMargin = (int) res.getDimension(R.dimen.photo_gallery_item_description_bottom_margin);

        // Without a listener no click handler is set, so taps on the image do nothing.
        if (listener != null) {
            galleryImageView.setOnClickListener(view -> onImageClicked(listener, view));
        }

        imageLoader = imageRequestTracker;
        imageLoader.register(TAG, itemView);
        requestTransformation = new ImageOptions.ImageOptionsBuilder();
    }

    /**
     * Adds the credits margin only while the margin still equals the baseline, so rebinding a
     * holder without credits never stacks it. With a baseline of 16 and credits of 8 the first
     * call gives 24; a second call sees 24, not 16, and changes nothing.
     */
    private void increaseDescriptionMargin() {
        ViewGroup.MarginLayoutParams layoutParams = (ViewGroup.MarginLayoutParams) descriptionTextView.getLayoutParams();
        if (layoutParams.bottomMargin == descriptionBottomMargin) {
            layoutParams.setMargins(layoutParams.leftMargin, layoutParams.topMargin, layoutParams.rightMargin, layoutParams.bottomMargin + creditsBottomMargin);
        }
    }

    /**
     * The placeholder takes the content's own width and height, the surface-dark colour, standard
     * mode and 0f, and is built through the loader using the same TAG as the registration.
     */
    private Drawable createPlaceholder(int width, int height) {
        return imageLoader.getPlaceholder(galleryImageView.getContext(), TAG, width, height, requestTransformation, R.color.colorSurfaceDark, PlaceholderOptions.Mode.STANDARD, 0f);
    }

    private void onImageClicked(@NonNull OnPhotoClickListener listener, @NonNull View view) {
        // The position is read at click time, so it follows moves in the adapter; it can be
        // RecyclerView.NO_POSITION (-1) if the holder is being removed.
        listener.onPhotoClick(view, getBindingAdapterPosition());
    }

    /**
     * Restores the baseline margin, undoing an earlier increase when a recycled holder now shows
     * an item that has credits.
     */
    private void resetDescriptionMargin() {
        ViewGroup.MarginLayoutParams layoutParams = (ViewGroup.MarginLayoutParams) descriptionTextView.getLayoutParams();
        if (layoutParams.bottomMargin != descriptionBottomMargin) {
            layoutParams.setMargins(layoutParams.leftMargin, layoutParams.topMargin, layoutParams.rightMargin, descriptionBottomMargin);
        }
    }

    public void bindContent(@NonNull ImageContentType content) {
        descriptionTextView.setText(content.getDescription());
        // TextUtils.isEmpty treats null and "" alike, so both hide the credits line.
        if (TextUtils.isEmpty(content.getCredits())) {
            increaseDescriptionMargin();
            photoCreditsTextView.setVisibility(View.GONE);
        } else {
            // The raw credits are inserted into the gallery_image_credits string resource rather
            // than shown as they are.
            String credits = photoCreditsTextView.getResources().getString(R.string.gallery_image_credits, content.getCredits());
            resetDescriptionMargin();
            photoCreditsTextView.setVisibility(View.VISIBLE);
            photoCreditsTextView.setText(credits);
        }

        ld.f_2.a(galleryImageView.getContext())
                .H(content.getImageUrl())
                .U(createPlaceholder(content.getWidth(), content.getHeight()))
                .I0()
                .v0(galleryImageView);

        // The image view is tagged with its URL only on API 21 and above.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            galleryImageView.setTag(content.getImageUrl());
        }
    }
}
