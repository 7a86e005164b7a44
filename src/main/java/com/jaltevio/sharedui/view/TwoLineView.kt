/*
 * A ConstraintLayout that shows two stacked text views from a view-binding layout, configured from
 * TwoLineView XML attributes. When the view is created, it reads each line's text and optional
 * pixel size, then sets uniform auto-size between the caption and H2 dimensions in 1 px steps. The
 * public setters change the text or the pixel size later.
 */
package com.jaltevio.sharedui.view

import android.content.Context
import android.util.AttributeSet
import android.util.TypedValue
import android.view.LayoutInflater
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.widget.TextViewCompat
import sharedui.R
import databinding.TwoLineViewBinding

class TwoLineView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : ConstraintLayout(context, attrs, defStyleAttr) {

    /**
     * This property is declared above the init block, so binding is inflated, with this view as
     * parent, before applyAttributes uses it.
     */
    private val binding = TwoLineViewBinding.inflate(LayoutInflater.from(context), this)

    private fun applyAttributes(context: Context, attrs: AttributeSet?) {
        val typedArray = context.theme.obtainStyledAttributes(attrs, R.styleable.TwoLineView, 0, 0)

        with(binding) {
            textFirst.text = typedArray.getString(R.styleable.TwoLineView_textFirst)
            val textSizeFirst =
                typedArray.getDimension(
                    R.styleable.TwoLineView_textSizeFirst, 0f
                )
            // The size defaults to 0, so a missing or non-positive textSizeFirst leaves the
            // layout's own size in place.
            if (textSizeFirst > 0) {
                textFirst.setTextSize(TypedValue.COMPLEX_UNIT_PX, textSizeFirst)
            }
            // The auto-size range runs from the textSizeCaption dimension to the textSizeH2
            // dimension in 1 px steps, in pixels.
            TextViewCompat.setAutoSizeTextTypeUniformWithConfiguration(
                textFirst,
                context.resources.getDimensionPixelSize(R.dimen.textSizeCaption),
                context.resources.getDimensionPixelSize(R.dimen.textSizeH2),
                1,
                TypedValue.COMPLEX_UNIT_PX
            )

            textSecond.text = typedArray.getString(R.styleable.TwoLineView_textSecond)
            val textSizeSecond =
                typedArray.getDimension(R.styleable.TwoLineView_textSizeSecond, 0f)
            // The second line follows the same rule: a size is applied only when the attribute is
            // greater than 0.
            if (textSizeSecond > 0) {
                textSecond.setTextSize(TypedValue.COMPLEX_UNIT_PX, textSizeSecond)
            }
            TextViewCompat.setAutoSizeTextTypeUniformWithConfiguration(
                textSecond,
                context.resources.getDimensionPixelSize(R.dimen.textSizeCaption),
                context.resources.getDimensionPixelSize(R.dimen.textSizeH2),
                1,
                TypedValue.COMPLEX_UNIT_PX
            )
        }

        // The TypedArray is recycled only after both lines have been read, and it must not be used
        // afterwards.
        typedArray.recycle()
    }

    init {
        applyAttributes(context, attrs)
    }

    fun setTextFirst(text: String) {
        binding.textFirst.text = text
    }

    fun setTextSecond(text: String) {
        binding.textSecond.text = text
    }

    /**
     * Size is taken as whole pixels and converted to float, with no scaling for density or font
     * settings.
     */
    fun setTextSizeFirst(size: Int) {
        binding.textFirst.setTextSize(TypedValue.COMPLEX_UNIT_PX, size.toFloat())
    }

    fun setTextSizeSecond(size: Int) {
        binding.textSecond.setTextSize(TypedValue.COMPLEX_UNIT_PX, size.toFloat())
    }

}
