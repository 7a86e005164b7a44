/*
 * Shows gallery photos full screen in a pager, with a "Photo n of m" counter. onCreate reads the
 * photo list and start position from the Intent, fills the pager and prepares the counter's
 * fade-in and delayed fade-out. Each page change resets the counter text and restarts both fades.
 * A main-thread handler hides the system bars a few seconds after creation or after the window
 * regains focus. That pending hide is cancelled on focus loss or destroy, and when the navigation
 * bar comes back the counter fades in again. Fragments call hideSystemUi, showSystemUi,
 * getDecorView2 and updateForZoom.
 */
package com.solrodor.news.ui.gallery.detail;

import android.animation.ObjectAnimator;
import android.annotation.SuppressLint;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.view.View;
import android.widget.TextView;

import androidx.viewpager.widget.ViewPager;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.manchester.evening.news.R;
import com.solrodor.news.ui.view.DisableableViewPager;
import com.jaltevio.model.ImageContentType;

import java.util.List;
import java.util.Locale;
import java.util.concurrent.TimeUnit;

import util.CollectionUtils;

public class PhotoDetailActivity extends GalleryBaseActivity implements ViewPager.OnPageChangeListener {

    /**
     * Three seconds, used both as the delay before the bars auto-hide and as the start delay of
     * the counter fade-out.
     */
    private static final long HIDE_DELAY_MILLIS = TimeUnit.SECONDS.toMillis(3);

    @BindView(R.id.activity_gallery_photo_detail_PhotosViewPager)
    DisableableViewPager photosViewPager;

    @BindView(R.id.activity_gallery_photo_counter)
    TextView counterTextView;

    /**
     * Null until onCreate reads the extras. getCounterText treats a null or empty list as having
     * no counter.
     */
    private List<ImageContentType> photos;
    private ObjectAnimator fadeOutAnimator;
    private ObjectAnimator fadeInAnimator;
    private View decorView;

    /**
     * Any message hides the system UI, whatever its what value. scheduleHide and
     * cancelScheduledHide both use what 0.
     */
    @SuppressLint("HandlerLeak")
    private Handler hideHandler = new Handler(Looper.getMainLooper()) {

        @Override
        public void handleMessage(Message msg) {
            hideSystemUi();
        }
    };

    @Override
    protected void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_gallery_photo_detail);
        ButterKnife.bind(this);

        // When both animators start together, the counter fades in over half a second, stays fully
        // visible until the three-second start delay ends, then fades out over one second.
        fadeOutAnimator = ObjectAnimator.ofFloat(counterTextView, "alpha", 1f, 0f);
        fadeOutAnimator.setDuration(1000);
        fadeOutAnimator.setStartDelay(HIDE_DELAY_MILLIS);
        fadeInAnimator = ObjectAnimator.ofFloat(counterTextView, "alpha", 0f, 1f);
        fadeInAnimator.setDuration(500);

        // Must run before any show or hide call, because it assigns decorView, which both of those
        // methods dereference.
        setupSystemUiListener();

        final Bundle bundle = getIntent().getExtras();
        if (bundle != null) {
            photos =  bundle.getParcelableArrayList("photos");
            // If the position extra is missing, getInt returns 0 and the first photo is shown.
            final int position = bundle.getInt("position");
            counterTextView.setText(getCounterText(position));

            final PhotoDetailPagerAdapter adapter = new PhotoDetailPagerAdapter(getSupportFragmentManager(), photos);

            photosViewPager.setAdapter(adapter);
            // The position is zero-based and is applied after the adapter is attached.
            photosViewPager.setCurrentItem(position);
            photosViewPager.c(this);
            startCounterAnimations();

        }
    }

    private void startCounterAnimations() {
        fadeInAnimator.start();
        fadeOutAnimator.start();
    }

    private void setupSystemUiListener() {
        decorView = getWindow().getDecorView();
        // Restarts the counter fades only when the navigation-hidden flag is clear, meaning the
        // bars have come back. Nothing happens when they have just been hidden.
        decorView.setOnSystemUiVisibilityChangeListener(
            new View.OnSystemUiVisibilityChangeListener() {

                @Override
                public void onSystemUiVisibilityChange(int visibility) {
                    if ((visibility & View.SYSTEM_UI_FLAG_HIDE_NAVIGATION) == 0) {
                        startCounterAnimations();
                    }
                }
            }
        );

        // Starts with layout-fullscreen flags and the bars visible, so content is already laid out
        // behind the bars before the first hide.
        showSystemUi();
    }

    @Override
    protected void onDestroy() {
        // Drops any pending hide message so the handler does not touch the decor view after the
        // activity is destroyed.
        cancelScheduledHide();
        super.onDestroy();
    }

    /**
     * Lets fragments read the current system UI flags. Returns null until setupSystemUiListener
     * has run.
     */
    public View getDecorView2() {
        return decorView;
    }

    /**
     * For example, position 0 with 12 photos gives "Photo 1 of 12". The UK locale fixes how the
     * digits are formatted, and an empty or null list yields an empty string.
     */
    public String getCounterText(int position) {
        final String format;

        if (CollectionUtils.isEmpty(photos)) {
            format = "";
        } else {
            format = String.format(Locale.UK, "Photo %1$d of %2$d", position + 1, photos.size());
        }
        return format;
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

    }

    @Override
    public void onPageSelected(int position) {
        counterTextView.setText(getCounterText(position));
        startCounterAnimations();
    }

    @Override
    public void onPageScrollStateChanged(int state) {

    }

    @Override
    public void onPostCreate(Bundle savedInstanceState) {
        super.onPostCreate(savedInstanceState);
        // Schedules the first auto-hide once creation has fully completed.
        scheduleHide(HIDE_DELAY_MILLIS);
    }

    /**
     * Cancelling first keeps at most one hide pending, so repeated calls push the hide back
     * instead of stacking messages.
     */
    private void scheduleHide(long delay) {
        cancelScheduledHide();
        hideHandler.sendEmptyMessageDelayed(0, delay);
    }

    private void cancelScheduledHide() {
        hideHandler.removeMessages(0);
    }

    /**
     * The immersive flag keeps the bars hidden until the user swipes from an edge or showSystemUi
     * runs. The layout flags match those in showSystemUi, so toggling the bars does not resize the
     * content.
     */
    public void hideSystemUi() {
        decorView.setSystemUiVisibility(
            View.SYSTEM_UI_FLAG_LAYOUT_STABLE
                | View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION
                | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
                | View.SYSTEM_UI_FLAG_HIDE_NAVIGATION
                | View.SYSTEM_UI_FLAG_FULLSCREEN
                | View.SYSTEM_UI_FLAG_IMMERSIVE);
    }

    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        super.onWindowFocusChanged(hasFocus);
        // Regaining focus restarts the three-second timer. Losing focus cancels the pending hide.
        if (hasFocus) {
            scheduleHide(HIDE_DELAY_MILLIS);
        } else {
            cancelScheduledHide();
        }
    }

    /**
     * A scale above 1 means zoomed in, so the pager is disabled and the counter hidden. At 1 or
     * below, both are restored.
     */
    public void updateForZoom(float scale) {
        if(scale > 1.0) {
            photosViewPager.setEnabled(false);
            counterTextView.setVisibility(View.GONE);
        } else {
            photosViewPager.setEnabled(true);
            counterTextView.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Clears the hide flags but keeps the layout flags, so the bars reappear over the content
     * without a relayout.
     */
    public void showSystemUi() {
        decorView.setSystemUiVisibility(
            View.SYSTEM_UI_FLAG_LAYOUT_STABLE
                | View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION
                | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN);
    }
}
