/*
 * Custom text view that reads an optional font attribute from its XML attributes during
 * construction and applies the loaded typeface. A missing or empty attribute keeps the default
 * typeface, and a load failure is logged and also leaves it unchanged.
 */
package com.jaltevio.discover.util;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Typeface;
import android.text.TextUtils;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatTextView;

import com.jaltevio.discover.StyleableIds;

import eo.Logger;
import od.FontLoader;

public class MirrorTextView extends AppCompatTextView {

    public MirrorTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
        applyAttributes(context, attrs);
    }

    private void applyAttributes(Context context, AttributeSet attrs) {
        TypedArray ty = context.obtainStyledAttributes(attrs, StyleableIds.MirrorTextView);
        loadFont(context, ty.getString(StyleableIds.MirrorTextView_mirrorFont));
        // The font name has already been read into a String, so the TypedArray can be recycled
        // here and returned to the framework.
        ty.recycle();
    }

    /**
     * Returning inside the catch skips setTypeface, so a failed lookup never replaces the current
     * typeface with null.
     */
    private void loadFont(Context context, String font) {
        if (TextUtils.isEmpty(font))
            return;
        Typeface typeface = null;
        try {
            typeface = FontLoader.load(context, font);
        } catch (Exception e) {
            Logger.e(e, "Font not found: %s", font);
            return;
        }
        setTypeface(typeface);
    }
}
