/*
 * Shows one gallery image as a zoomable view inside a pager and turns single taps into requests to
 * hide or show the system bars. The image comes from the fragment arguments and is loaded with
 * Glide over a placeholder sized to the image. Zoom changes go to the VisibilityListener as the
 * view's current scale. That listener is set by newInstance or, failing that, in onViewCreated,
 * and both the zoom and tap callbacks depend on it. onViewCreated reads the argument, registers
 * the root view under TAG, wires touch handling and only then starts the load.
 */
package com.jaltevio.gallery.detail

import android.annotation.SuppressLint
import android.graphics.drawable.Drawable
import android.os.Build
import android.os.Bundle
import android.view.GestureDetector
import android.view.MotionEvent
import android.view.View
import android.view.WindowInsets
import com.bumptech.glide.Glide
import app.gallery.GalleryLayoutIds
import app.util2.SdkVersion
import app.theme.res.AppColorRes
import com.jaltevio.domain.model.content.ImageContent
import app.binding2.ZoomableImageBinding as FragmentPhotoGalleryPageBinding
import image.PlaceholderProvider
import javax.inject.Inject
import ui.corners.CornerType
import extensions.viewBinding

class PhotoGalleryPageFragment : BaseGalleryPageFragment(GalleryLayoutIds.fragment_photo_gallery_page) {

    @Inject
    internal lateinit var placeholderProvider: PlaceholderProvider

    /**
     * Set by newInstance. A page that the system recreates without that call takes the fragment
     * that hosts the pager, which is the listener newInstance is given.
     */
    private lateinit var visibilityListener: VisibilityListener
    private val binding by viewBinding(FragmentPhotoGalleryPageBinding::bind)
    private val zoomListener = object : ZoomChangeListener {
        override fun onZoomChanged(scale: Float) {
            // The scale is read from the image view when the callback runs, not taken from the
            // callback's argument.
            visibilityListener.onScaleChanged(binding.galleryImage.scale)
        }
    }

    private val gestureDetector = GestureDetector(activity, object : GestureDetector.SimpleOnGestureListener() {

        override fun onDoubleTap(e: MotionEvent): Boolean {
            return super.onDoubleTap(e)
        }

        override fun onLongPress(e: MotionEvent) {
            super.onLongPress(e)
        }

        // GestureDetector calls this only when no second tap follows within the double-tap
        // timeout, so double taps never toggle the bars. Returning true marks the tap as handled.
        override fun onSingleTapConfirmed(e: MotionEvent): Boolean {
            // On R and above the bars' state is read from the real insets, which report whether
            // the navigation bar is visible on any edge. Older versions rely on the hide-navigation flag
            // instead.
            val isNavigationBarVisible = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
                val windowInsets = requireActivity().window.decorView.rootWindowInsets
                windowInsets.isVisible(WindowInsets.Type.navigationBars())
            } else {
                // A cleared flag means the bar is showing: with SYSTEM_UI_FLAG_HIDE_NAVIGATION
                // set, the and-result is nonzero, the value is false, and the tap shows the bars.
                requireActivity().let {
                    (it.window.decorView.systemUiVisibility and View.SYSTEM_UI_FLAG_HIDE_NAVIGATION) == 0
                }
            }
            if (isNavigationBarVisible) {
                visibilityListener.hideSystemBars()
            } else {
                visibilityListener.showSystemBars()
            }
            return true
        }

    })

    /**
     * The placeholder takes the image's own width and height, so it holds the final size before
     * the pixels arrive. It uses the dark surface colour, square corners with zero radius, and is
     * requested under TAG.
     */
    private fun createPlaceholder(imageWidth: Int, imageHeight: Int): Drawable {
        return placeholderProvider.getPlaceholder(
            requireContext(),
            TAG,
            imageWidth,
            imageHeight,
            AppColorRes.colorSurfaceDark,
            CornerType.Square,
            0f,
        )
    }

    private fun loadImage(image: ImageContent) {
        // dontAnimate makes Glide swap the placeholder for the image without a transition.
        Glide.with(binding.galleryImage.context)
            .load(image.url)
            .placeholder(createPlaceholder(image.width, image.height))
            .dontAnimate()
            .into(binding.galleryImage)
    }

    @SuppressLint("ClickableViewAccessibility")
    private fun setupZoomAndTouch() = with(binding) {
        galleryImage.setOnZoomChangedListener(zoomListener)
        // Every touch goes to the gesture detector, and its result becomes this listener's return
        // value. When it returns false, the image view still handles the event itself.
        galleryImage.setOnTouchListener { _, motionEvent ->
            gestureDetector.onTouchEvent(motionEvent)
        }
    }

    override fun onViewCreated(
        view: View,
        savedInstanceState: Bundle?,
    ) {
        super.onViewCreated(view, savedInstanceState)
        // The cast throws ClassCastException if the parent fragment does not implement
        // VisibilityListener.
        if (!::visibilityListener.isInitialized) visibilityListener = requireParentFragment() as VisibilityListener
        // From TIRAMISU on, the typed getParcelable overload is used. Older versions use the
        // generic one. A missing or null "image" stops the page with an exception.
        val imageContent =
            if (SdkVersion.isSdkAtLeast(Build.VERSION_CODES.TIRAMISU)) {
                requireArguments().getParcelable("image", ImageContent::class.java)
            } else {
                requireArguments().getParcelable<ImageContent>("image")
            }
                ?: throw IllegalArgumentException("Missing argument: ImageContentType")

        placeholderProvider.registerView(TAG, view)

        setupZoomAndTouch()
        loadImage(imageContent)
    }

    companion object Factory {

        private val TAG = PhotoGalleryPageFragment::class.java.simpleName

        fun newInstance(
            image: ImageContent?,
            visibilityListener: VisibilityListener,
        ): PhotoGalleryPageFragment =
            PhotoGalleryPageFragment().apply {
                // The key must match the one read in onViewCreated. A null image is stored here
                // without complaint but makes onViewCreated throw.
                arguments = Bundle().apply {
                    putParcelable("image", image)
                }
                this.visibilityListener = visibilityListener
            }
    }
}
