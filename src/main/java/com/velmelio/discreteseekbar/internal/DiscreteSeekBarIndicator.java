/*
 * Shows a value bubble for a seek bar: an IndicatorDrawable painted behind one centered TextView.
 * The constructor reads styled attributes, sizes a square text box through measureIndicator from
 * the widest expected text, and creates the drawable with this view as both its callback and its
 * listener. The drawable reports back through onShow and onHide, which reveal the text and forward
 * to the parent when it is an IndicatorListener. prepareIndicator runs on attach and hideIndicator
 * hides the bubble. setValue changes only the text, so the box keeps the size from the last
 * measureIndicator call.
 */
package com.velmelio.discreteseekbar.internal;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.res.ColorStateList;
import android.content.res.Resources;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.util.AttributeSet;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.core.view.ViewCompat;

import drawable.IndicatorDrawable;
import drawable.IndicatorDrawable.IndicatorListener;
import res.AttrIds;
import res.StyleIds;
import res.StyleableIds;

@SuppressLint("ViewConstructor")
public class DiscreteSeekBarIndicator extends ViewGroup
        implements IndicatorListener {

    private final IndicatorDrawable indicatorDrawable;
    private final TextView indicatorText;
    /**
     * Extra pixels added below the bubble in onMeasure.
     */
    private final int bottomOffset;

    private boolean autoAdjustTextColor = true;
    private final int lightTextColor;
    private final int darkTextColor;

    /**
     * Side of the square box the text is laid out in, set by measureIndicator.
     */
    private int indicatorSize;

    public DiscreteSeekBarIndicator(Context context, AttributeSet attrs, int defStyle,
                                    String maxText, int fixedPopupRadius, int bottomOffset)
    {
        super(context, attrs, defStyle);

        setVisibility(VISIBLE);

        final Resources res = context.getResources();
        final DisplayMetrics metrics = res.getDisplayMetrics();

        final int defStyleRes = StyleIds.Widget_DiscreteSeekBar;
        // Every attribute is read before a.recycle() at the end, so no read may move below that
        // call.
        TypedArray a = context.obtainStyledAttributes(attrs, StyleableIds.DiscreteSeekBar, AttrIds.discreteSeekBarStyle, defStyleRes);

        autoAdjustTextColor = a.getBoolean(StyleableIds.DiscreteSeekBar_dsb_autoAdjustIndicatorTextColor, autoAdjustTextColor);
        lightTextColor = a.getColor(StyleableIds.DiscreteSeekBar_dsb_autoIndicatorTextColorLight, Color.WHITE);
        darkTextColor = a.getColor(StyleableIds.DiscreteSeekBar_dsb_autoIndicatorTextColorDark, Color.BLACK);

        // Four density units truncated to whole pixels and then doubled; at density 2.75 this
        // gives (int) 11.0 * 2 = 22 px.
        int padding = (int) (metrics.density * 4) * 2;

        final int textAppearanceId = a.getResourceId(StyleableIds.DiscreteSeekBar_dsb_indicatorTextAppearance, StyleIds.Widget_DiscreteIndicatorTextAppearance);

        indicatorText = new TextView(context);
        indicatorText.setPadding(padding, 0, padding, 0);

        // The single-argument setTextAppearance exists from API 23; older devices need the
        // overload that takes a Context.
        if (Build.VERSION.SDK_INT >= 23) {
            indicatorText.setTextAppearance(textAppearanceId);
        } else {
            indicatorText.setTextAppearance(context, textAppearanceId);
        }

        indicatorText.setGravity(Gravity.CENTER);
        indicatorText.setText(maxText);
        indicatorText.setMaxLines(1);
        indicatorText.setSingleLine(true);
        indicatorText.setTextDirection(TEXT_DIRECTION_LOCALE);
        // The text stays hidden until the drawable reports onShow.
        indicatorText.setVisibility(View.INVISIBLE);

        setPadding(padding, padding, padding, padding);

        // Sizing from maxText, which measureIndicator prefixes with a minus sign, leaves room for
        // the widest negative value.
        measureIndicator(maxText);

        this.bottomOffset = bottomOffset;

        ColorStateList indicatorColors = a.getColorStateList(StyleableIds.DiscreteSeekBar_dsb_indicatorColor);
        indicatorDrawable = new IndicatorDrawable(indicatorColors, fixedPopupRadius);
        // Registering this view as callback lets the drawable invalidate it; verifyDrawable
        // accepts it for the same reason.
        indicatorDrawable.setCallback(this);
        indicatorDrawable.setListener(this);
        indicatorDrawable.setPadding(padding);

        // Defaults to 8 density units when the style gives no elevation.
        float elevation = a.getDimension(StyleableIds.DiscreteSeekBar_dsb_indicatorElevation, 8 * metrics.density);
        ViewCompat.setElevation(this, elevation);

        a.recycle();
    }

    @Override
    public void onHide() {
        if (getParent() instanceof IndicatorListener) {
            ((IndicatorListener) getParent()).onHide();
        }
    }

    @Override
    public void onShow() {
        indicatorText.setVisibility(VISIBLE);
        if (getParent() instanceof IndicatorListener) {
            ((IndicatorListener) getParent()).onShow();
        }
    }

    void hideIndicator() {
        // The drawable is stopped first, before the text is hidden and the drawable is told to
        // hide.
        indicatorDrawable.stop();
        indicatorText.setVisibility(INVISIBLE);
        indicatorDrawable.hide();
    }

    void prepareIndicator() {
        indicatorDrawable.stop();
        indicatorDrawable.show();
    }

    @Override
    protected void dispatchDraw(Canvas canvas) {
        // Drawing the drawable before the children keeps the text on top of the bubble.
        indicatorDrawable.draw(canvas);
        super.dispatchDraw(canvas);
    }

    public void measureIndicator(String text) {
        DisplayMetrics displayMetrics = getResources().getDisplayMetrics();
        indicatorText.setText("-" + text);
        indicatorText.measure(
                View.MeasureSpec.makeMeasureSpec(displayMetrics.widthPixels, View.MeasureSpec.AT_MOST),
                View.MeasureSpec.makeMeasureSpec(displayMetrics.heightPixels, View.MeasureSpec.AT_MOST)
        );
        // The larger of width and height makes the box square, e.g. 60 by 40 px gives 60.
        indicatorSize = Math.max(indicatorText.getMeasuredWidth(), indicatorText.getMeasuredHeight());
        // Removing and re-adding the child applies the new square size; in the constructor the
        // child is not yet attached, so the removal does nothing.
        removeView(indicatorText);
        addView(indicatorText, new FrameLayout.LayoutParams(
                indicatorSize, indicatorSize, Gravity.TOP | Gravity.LEFT));
    }

    /**
     * Right after measureIndicator this returns the minus-prefixed sizing text until setValue
     * replaces it.
     */
    public CharSequence getValue() {
        return indicatorText.getText();
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        prepareIndicator();
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        indicatorDrawable.stop();
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        // The supplied bounds are discarded; layout uses this view's own size minus padding.
        left = getPaddingLeft();
        top = getPaddingTop();
        right = getWidth() - getPaddingRight();
        bottom = getHeight() - getPaddingBottom();

        indicatorText.layout(left, top, left + indicatorSize, top + indicatorSize);

        // The drawable spans the whole padded area, including the growUp and bottomOffset space
        // below the text square.
        indicatorDrawable.setBounds(left, top, right, bottom);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        measureChildren(widthMeasureSpec, heightMeasureSpec);

        int width = indicatorSize + getPaddingLeft() + getPaddingRight();
        int height = indicatorSize + getPaddingTop() + getPaddingBottom();

        // With indicatorSize 100: 141.0 - 100 = 41, cast to 41, then halved by integer division to
        // 20 px.
        int growUp = (int) (indicatorSize * 1.41f - indicatorSize) / 2;
        setMeasuredDimension(width, height + growUp + bottomOffset);
    }

    /**
     * No remeasure happens here, so text wider than the measured square must fit the existing box.
     */
    void setValue(CharSequence text) {
        indicatorText.setText(text);
    }

    @Override
    protected boolean verifyDrawable(Drawable who) {
        return who == indicatorDrawable || super.verifyDrawable(who);
    }
}
