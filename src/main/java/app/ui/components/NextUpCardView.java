/*
 * Up-next card with a countdown text, a title and a circular progress indicator. startCountdown
 * animates the indicator toward 100 over the given number of seconds and shows the countdown text.
 * cancelCountdown stops the animation, hides the text and zeroes the indicator. The child views
 * are looked up in initViews, which the constructor runs before anything else can touch them.
 */
package app.ui.components;

import android.animation.ValueAnimator;
import android.content.Context;
import android.util.AttributeSet;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;

import com.google.android.material.progressindicator.CircularProgressIndicator;

import app.cues.Ids;
import app.cues.Layouts;

@SuppressWarnings({ "unused", "FieldCanBeLocal" })
public class NextUpCardView extends ConstraintLayout {

    // items
    protected TextView countdownText;
    protected TextView titleText;
    protected CircularProgressIndicator progressIndicator;
    protected ValueAnimator countdownAnimator;

    private void updateProgress(ValueAnimator animator) {
        // The cast to int holds because the animator is always created with ValueAnimator.ofInt.
        int value = (int) animator.getAnimatedValue();
        progressIndicator.setProgress(value);
    }

    // ctors
    public NextUpCardView(Context context) {
        this(context, null);
    }

    public NextUpCardView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public NextUpCardView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        initViews();
    }

    public final void startCountdown(int total, int duration) {
        // Any earlier animation is cancelled and the view reset first, so two countdowns never
        // drive the indicator at once.
        if (countdownAnimator != null) {
            countdownAnimator.cancel();
            setNextUpVisibility(GONE);
            progressIndicator.setProgress(0);
        }
        // The start value is the share of total already elapsed, in percent. A total of 10 and a
        // duration of 4 give 100 - 400/10 = 60, so the indicator animates from 60 to 100. A total
        // of 0 throws ArithmeticException.
        int value = 100 - (duration * 100) / total;
        countdownAnimator = ValueAnimator.ofInt(value, 100);
        // duration is in seconds and is converted to milliseconds here.
        countdownAnimator.setDuration(duration * 1000);
        countdownAnimator.start();
        countdownAnimator.addUpdateListener(animator -> updateProgress(animator));
        setNextUpVisibility(VISIBLE);
    }

    public final void cancelCountdown() {
        if (countdownAnimator != null) {
            countdownAnimator.cancel();
            setNextUpVisibility(GONE);
            progressIndicator.setProgress(0);
        }
    }

    protected void initViews() {
        inflate(getContext(), Layouts.components_playlist_next_up_card_view, this);
        countdownText = findViewById(Ids.playlist_nextup_card_countdown_txt);
        titleText = findViewById(Ids.playlist_nextup_card_title_txt);
        progressIndicator = findViewById(Ids.playlist_nextup_card_progress);
    }

    public void setNextUpText(String text) {
        countdownText.setText(text);
    }

    public void setNextUpVisibility(int visibility) {
        // Only the countdown text's visibility changes; the card itself stays as it is.
        countdownText.setVisibility(visibility);
    }

    public void setTitle(String title) {
        titleText.setText(title != null ? title : "");
    }
}
