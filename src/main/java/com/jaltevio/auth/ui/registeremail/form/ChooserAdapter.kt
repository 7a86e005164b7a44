/*
 * Backs a chooser list in the email registration form, where row 0 is a hint and each later row
 * shows a label from an array resource. Labels and values are paired by index, shifted by one for
 * the hint, so row p returns value p-1. Drop-down rows colour the hint, the selected row and the
 * rest differently, and show a check icon only on a selected non-hint row. The closed view only
 * tells the hint from a real choice. The selection is never read from a widget, so callers must
 * push it through setSelectedPosition.
 */
package com.jaltevio.auth.ui.registeremail.form

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.BaseAdapter
import android.widget.TextView

import androidx.annotation.ArrayRes
import androidx.annotation.StringRes
import androidx.appcompat.R
import androidx.appcompat.widget.AppCompatImageView
import androidx.core.content.ContextCompat
import androidx.core.content.res.ResourcesCompat

import app.auth.resources.AuthIds
import app.auth.resources.AuthLayouts

import app.theme.res.AppColorRes

class ChooserAdapter(
    private val context: Context,
    @ArrayRes resValues: Int,
    resLabelValues: Int,
    @StringRes hint: Int,
) : BaseAdapter() {
    private val items: MutableList<String>
    private val values: Array<CharSequence>
    /**
     * Starts at 0, the hint, so no row is highlighted or checked until a selection is set.
     */
    private var selectedPosition = 0
    /**
     * This initializer runs before the init block below, which is declared later, so the colour
     * resolved there is not reset to 0.
     */
    private var primaryColor = 0
    override fun getCount(): Int = items.size
    override fun getDropDownView(position: Int, convertView: View?, parent: ViewGroup): View {
        val view = convertView ?: LayoutInflater.from(context).inflate(AuthLayouts.view_row_hint_chooser, parent, false)
        val titleView: TextView = view.findViewById(AuthIds.tvChooser)
        val imageView: AppCompatImageView = view.findViewById(AuthIds.ivChooser)
        titleView.text = items[position]
        styleTitleView(position, titleView)
        // Reusing convertView keeps old icon state, so the icon is always recomputed here.
        updateCheckIcon(position, imageView)
        return view
    }

    // Position 0 is the hint row, which has no value of its own.
    override fun getItem(position: Int): Any = if (position == 0) "" else values[position - 1]
    override fun getView(position: Int, convertView: View?, parent: ViewGroup): View {
        // The closed view uses a different layout from the drop-down rows.
        val view = convertView ?: LayoutInflater.from(context).inflate(AuthLayouts.view_row_hint_chooser_resume, parent, false)
        val titleView: TextView = view.findViewById(AuthIds.tvChooser)
        titleView.text = items[position]

        if (position == 0) {
            titleView.setTextColor(
                ResourcesCompat.getColor(context.resources, AppColorRes.textColorSecondary, context.theme)
            )
        } else {
            titleView.setTextColor(
                ResourcesCompat.getColor(context.resources, android.R.color.black, context.theme)
            )
        }

        return view
    }

    private fun resolvePrimaryColor() {
        val styledAttrs = context.theme.obtainStyledAttributes(intArrayOf(R.attr.colorPrimary))
        // Falls back to -1 when the theme value is missing or is not a resource reference.
        var colorId = styledAttrs.getResourceId(0, -1)
        // Recycled before use, since the id is already copied out.
        styledAttrs.recycle()
        if (colorId == -1) colorId = AppColorRes.colorPrimary
        primaryColor = ContextCompat.getColor(context, colorId)
    }

    private fun styleTitleView(position: Int, titleView: TextView) {
        val color = when {
            position == 0 -> ContextCompat.getColor(context, AppColorRes.textColorSecondary)
            position == selectedPosition -> primaryColor
            else -> ContextCompat.getColor(context, android.R.color.black)
        }
        titleView.setTextColor(color)
    }

    private fun updateCheckIcon(position: Int, imageView: AppCompatImageView) {
        // Hidden first so a recycled row that was checked before does not stay checked.
        imageView.visibility = View.GONE
        if (position == selectedPosition && position != 0) imageView.visibility = View.VISIBLE
    }

    override fun getItemId(position: Int): Long = position.toLong()
    /**
     * Only changes later styling and does not refresh visible rows.
     */
    fun setSelectedPosition(selection: Int) {
        selectedPosition = selection
    }

    companion object {
    }

    init {
        val hintLabel = context.getString(hint)
        items = ArrayList()
        // The hint goes in first so that label i lands at row i+1, matching getItem's offset.
        items.add(hintLabel)
        val labels = context.resources.getTextArray(resLabelValues)
        for (i in labels.indices) {
            items.add(labels[i].toString())
        }
        values = context.resources.getTextArray(resValues)
        resolvePrimaryColor()
    }
}
