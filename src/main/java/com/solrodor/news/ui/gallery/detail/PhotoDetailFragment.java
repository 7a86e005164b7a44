/*
 * Shows one photo page of the gallery pager. newInstance stores the image in the fragment
 * arguments. onCreateView inflates and binds the layout. onViewCreated reads the image back,
 * registers the view with the loader, hooks up the zoom and touch listeners and starts loading the
 * picture with a placeholder sized to it. Zoom changes go to the hosting PhotoDetailActivity, and
 * single taps toggle its system bars through the gesture detector.
 */
package com.solrodor.news.ui.gallery.detail;

import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.view.GestureDetector;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.facebook.login.R;
import com.solrodor.news.utils.GalleryImageLoader;
import com.solrodor.news.utils.ImageOptions;
import com.jaltevio.model.ImageContentType;

public class PhotoDetailFragment extends LifecycleFragment {

    /**
     * Also the tag under which the view is registered with the image loader and placeholders are
     * requested.
     */
    private static final String TAG = PhotoDetailFragment.class.getSimpleName();

    @BindView(R.id.image)
    ZoomableImageView imageViewTouch;

    GalleryImageLoader imageLoader;

    private ImageOptions imageOptions;
    private Unbinder unbinder;
    /**
     * Passes the view's current scale, not the callback argument. The host must be a
     * PhotoDetailActivity or the cast throws.
     */
    private final ZoomChangeListener zoomListener = new ZoomChangeListener() {

        @Override
        public void onZoomChanged(float scale) {
            ((PhotoDetailActivity)getLifecycleActivity()).updateForZoom(imageViewTouch.getScale());
        }
    };

    /**
     * Requests a placeholder sized to the image's width and height, filled with the dark surface
     * colour and tagged with TAG.
     */
    private Drawable createPlaceholder(int width, int height) {
        return imageLoader.getPlaceholder(getContext(), TAG, width, height, imageOptions,
                com.manchester.evening.news.R.color.colorSurfaceDark, wd.a_2.c_2.b, 0.0F);
    }

    /**
     * Receives scale changes from a ZoomableImageView.
     */
    public interface ZoomChangeListener {

        void onZoomChanged(float scale);
    }

    /**
     * Double tap and long press keep the default behaviour; only confirmed single taps are acted
     * on.
     */
    final GestureDetector gestureDetector = new GestureDetector(getLifecycleActivity(),
        new GestureDetector.SimpleOnGestureListener() {

            @Override
            public boolean onDoubleTap(MotionEvent e) {
                return super.onDoubleTap(e);
            }

            @Override
            public void onLongPress(MotionEvent e) {
                super.onLongPress(e);
            }

            @Override
            public boolean onSingleTapConfirmed(MotionEvent e) {
                final PhotoDetailActivity activity = (PhotoDetailActivity) getLifecycleActivity();
                // Returns false without toggling anything when the host is gone, finishing, or has
                // no decor view yet.
                if (activity == null || activity.isFinishing() || activity.getDecorView2() == null) {
                    return false;
                } else if ((activity.getDecorView2().getSystemUiVisibility() & View.SYSTEM_UI_FLAG_HIDE_NAVIGATION) == 0) {
                    activity.hideSystemUi();
                } else {
                    activity.showSystemUi();
                }
                return true;
            }
        }
    );

    /**
     * Touches go to the gesture detector. When it returns true, the image view's own touch
     * handling is skipped for that event.
     */
    private boolean handleTouch(final View v, final MotionEvent event) {
        return gestureDetector.onTouchEvent(event);
    }

    /**
     * Passing the image as a parcelable argument lets the system recreate the fragment with the
     * same image.
     */
    public static PhotoDetailFragment newInstance(ImageContentType image) {
        final PhotoDetailFragment fragment = new PhotoDetailFragment();
        final Bundle bundle = new Bundle();
        bundle.putParcelable("image", image);
        fragment.setArguments(bundle);

        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        final View view = android.view.View.inflate(getLifecycleActivity(), com.manchester.evening.news.R.layout.fragment_photo_detail, null);
        // Keeps the unbinder so onDestroy can release the bound view.
        unbinder = ButterKnife.bind(this, view);
        return view;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        unbinder.unbind();
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        final Bundle bundle = getArguments();
        final ImageContentType image = bundle.getParcelable("image");
        // A fragment created without an image fails fast with IllegalArgumentException instead of
        // showing an empty page.
        if (image != null ) {
            imageLoader.register(TAG, view);
            // Must be set before createPlaceholder runs, because the options are passed on to the
            // loader.
            imageOptions = new ImageOptions.ImageOptionsBuilder();
            imageViewTouch.setOnZoomChangedListener(zoomListener);
            imageViewTouch.setOnTouchListener((v, event) -> handleTouch(v, event));

            ld.f_2.a(imageViewTouch.getContext()).H(image.getUrl()).U(createPlaceholder(image.getWidth(), image.getHeight())).I0().v0(imageViewTouch);
        } else {
            throw new IllegalArgumentException("Missing argument: ImageContentType");
        }
    }
}
