/*
 * Builds a clickable social login button by inflating a fixed layout into itself, then styling its
 * title, icon and inner container. The constructor runs setupView, which inflates the layout,
 * binds the three child views, applies the SocialButton XML attributes and finally paints the
 * container with the theme's colorPrimary. The public setters write straight to the bound child
 * views, so they rely on bindViews having run first. Background color goes to the inner container,
 * not to this view itself.
 */
package com.jaltevio.sso.ui

import android.content.Context
import android.content.res.ColorStateList
import android.content.res.Resources
import android.content.res.TypedArray
import android.graphics.drawable.Drawable
import android.os.Build
import android.util.AttributeSet
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.annotation.ColorInt
import androidx.annotation.DrawableRes
import androidx.annotation.StringRes
import androidx.core.content.res.ResourcesCompat
import androidx.core.view.ViewCompat
import com.jaltevio.sso.R

class SocialButton @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0,
    defStyleRes: Int = 0
) : LinearLayout(context, attrs, defStyleAttr, defStyleRes) {

    private var container: LinearLayout? = null

    private var iconView: ImageView? = null
    private var titleView: TextView? = null

    /**
     * Targets the inner container rather than this view. On API 22 and up it sets a tint from a
     * one-entry ColorStateList, whose empty state set matches every state, so the existing
     * background drawable is tinted. Below that, the background is replaced with a flat color.
     */
    override fun setBackgroundColor(color: Int) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP_MR1) {
            val states = arrayOf(intArrayOf())
            val colors = intArrayOf(color)
            val myList = ColorStateList(states, colors)
            ViewCompat.setBackgroundTintList(container!!, myList)
        } else {
            container!!.setBackgroundColor(color)
        }
    }

    /**
     * -1 means no icon and hides the icon view with GONE so it takes no space. Any other id is
     * resolved against the current theme and shown.
     */
    fun setIcon(@DrawableRes iconRes: Int) {
        if (iconRes != -1) {
            val drawable: Drawable? =
                ResourcesCompat.getDrawable(resources, iconRes, context.theme)
            setDrawableIcon(drawable)
            iconView!!.visibility = View.VISIBLE
        } else {
            iconView!!.visibility = View.GONE
        }
    }

    fun setText(@StringRes textRes: Int) {
        titleView!!.text = resources.getString(textRes)
    }

    fun setTextColor(@ColorInt color: Int) {
        titleView!!.setTextColor(color)
    }

    /**
     * Runs after the superclass constructor, so the child views exist only once this block has
     * run.
     */
    init {
        setupView(attrs)
    }

    /**
     * Views must be bound before attributes are read, because the setters dereference them with
     * !!. The background also needs the bound container.
     */
    private fun setupView(attrs: AttributeSet?) {

        inflate(context, R.layout.jaltevio_sso_button_social_network, this)

        bindViews()
        readAttributes(attrs)
        applyDefaultBackground()

        isClickable = true
    }

    private fun bindViews() {
        titleView = findViewById(R.id.tv_trinity_mirror_login_button_title)
        iconView = findViewById(R.id.iv_trinity_mirror_login_button_icon)
        container = findViewById(R.id.ll_trinity_mirror_social_button)
    }

    /**
     * A view created from code without attrs skips every attribute, so it gets only the default
     * background.
     */
    private fun readAttributes(attrs: AttributeSet?) {
        if (attrs == null) {
            return
        }

        // The three helpers share this TypedArray, and it is recycled only after all of them have
        // read it.
        val styleAttrs = context.obtainStyledAttributes(attrs, R.styleable.SocialButton)
        applyTextAttrs(styleAttrs)

        applyIconAttr(styleAttrs)

        applyMinWidthAttr(styleAttrs)
        styleAttrs.recycle()
    }

    /**
     * -1 marks an absent attribute. Any size of 0 or more, for example 120px, becomes the
     * container's minimum width.
     */
    private fun applyMinWidthAttr(styleAttrs: TypedArray) {
        val minWidth = styleAttrs.getDimensionPixelSize(R.styleable.SocialButton_minWidth, -1)
        if (minWidth >= 0) {
            container!!.minimumWidth = minWidth
        }
    }

    private fun applyIconAttr(styleAttrs: TypedArray) {
        if (styleAttrs.hasValue(R.styleable.SocialButton_icon)) {
            setIcon(styleAttrs.getResourceId(R.styleable.SocialButton_icon, -1))
        } else {
            setIcon(-1)
        }
    }

    /**
     * The text color is read as a resource id, so it must reference a color resource. -1 leaves
     * the current color unchanged.
     */
    private fun applyTextAttrs(styleAttrs: TypedArray) {
        if (styleAttrs.hasValue(R.styleable.SocialButton_label)) {
            setText(styleAttrs.getResourceId(R.styleable.SocialButton_label, -1))
        }
        if (styleAttrs.hasValue(R.styleable.SocialButton_textColor)) {
            val theme = context.theme
            val textColor = styleAttrs.getResourceId(R.styleable.SocialButton_textColor, -1)
            if (textColor == -1) return
            setTextColor(ResourcesCompat.getColor(resources, textColor, theme))
        }
    }

    private fun applyDefaultBackground() {
        val theme = context.theme

        val typedValue = getThemeTypedValue(theme, intArrayOf(R.attr.colorPrimary))

        // Falls back to the library's own colorPrimary when the theme does not define one
        setBackgroundColor(
            ResourcesCompat.getColor(
                resources,
                if (typedValue == -1) R.color.colorPrimary else typedValue,
                theme
            )
        )
    }

    /**
     * Reads only index 0 of desired. It returns the resource id behind that theme attribute, or -1
     * when the theme gives no reference.
     */
    private fun getThemeTypedValue(theme: Resources.Theme, desired: IntArray): Int {
        val attributes = theme.obtainStyledAttributes(desired)
        val primaryResourceId = attributes.getResourceId(0, -1)
        attributes.recycle()
        return primaryResourceId
    }

    /**
     * A null drawable raises IllegalArgumentException rather than clearing the image.
     */
    private fun setDrawableIcon(drawable: Drawable?) {
        if (drawable == null) {
            throw IllegalArgumentException("the icon cannot be null.")
        }
        iconView!!.setImageDrawable(drawable)
    }
}
