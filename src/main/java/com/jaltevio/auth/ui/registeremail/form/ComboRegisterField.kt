/*
 * Turns a spinner and an error label into one form field whose value is the string form of the
 * selected item. The factory inflates the combo layout and builds a ChooserAdapter from the
 * ErrorDetails start, end and titleRes. It may also preselect a row from the details' length. Each
 * selection the user makes is copied into the adapter's selected position, and the adapter is
 * redrawn so it can mark the chosen row. setValue moves both the spinner and the adapter to the
 * same position.
 */
package com.jaltevio.auth.ui.registeremail.form

import android.annotation.SuppressLint
import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.widget.AdapterView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.appcompat.widget.AppCompatSpinner
import androidx.core.view.isVisible
import app.account.ErrorDetails
import app.auth.resources.AuthIds
import app.auth.resources.AuthLayouts

class ComboRegisterField(
        linearLayout: LinearLayout,
        private val spinnerView: AppCompatSpinner,
        private val adapter: ChooserAdapter,
        private val errorView: TextView,
        fieldId: String
) : FormField<LinearLayout>(linearLayout, fieldId) {

    /**
     * Keeps the adapter's own selected position in step with the spinner; notifyDataSetChanged
     * makes the adapter re-render its rows with the new selection.
     */
    private val itemSelectedListener = object : AdapterView.OnItemSelectedListener {
        override fun onItemSelected(parent: AdapterView<*>, view: View?, position: Int, id: Long) {
            adapter.setSelectedPosition(position)
            adapter.notifyDataSetChanged()
        }

        override fun onNothingSelected(parent: AdapterView<*>) = Unit
    }

    init {
        spinnerView.onItemSelectedListener = itemSelectedListener
    }

    /**
     * The value is whatever toString gives for the selected item, the same comparison setValue
     * uses to find a row.
     */
    override fun getValue(): String = spinnerView.selectedItem.toString()
    override fun clearError() {
        errorView.isVisible = false
    }

    /**
     * Linear scan over the adapter; the first item whose string form equals value wins, and with
     * no match the current selection is left as is.
     */
    override fun setValue(value: String) {
        val count = adapter.count

        for (i in 0 until count) {
            if (adapter.getItem(i).toString() == value) {
                spinnerView.setSelection(i)
                adapter.setSelectedPosition(i)
                break
            }
        }
    }

    override fun showError(errorMessage: String) {
        errorView.text = errorMessage
        errorView.isVisible = true
    }

    companion object ComboRegisterFieldFactory {
        private fun createAdapter(context: Context, values: Int, labelValues: Int, hint: Int): ChooserAdapter {
            return ChooserAdapter(context, values, labelValues, hint)
        }

        @SuppressLint("InflateParams")
        fun create(context: Context, registerField: ErrorDetails): FormField<*> {
            val layout = LayoutInflater.from(context).inflate(AuthLayouts.view_register_combo_field_def, null, false) as LinearLayout
            val spinner = layout.findViewById<AppCompatSpinner>(AuthIds.spinnerRegisterField)
            spinner.prompt = context.getString(registerField.titleRes)

            // The details' start, end and titleRes are passed to the adapter as its values,
            // labelValues and hint arguments.
            val adapter = createAdapter(context, registerField.start, registerField.end, registerField.titleRes)
            spinner.adapter = adapter

            // A negative length means no preselection; otherwise position length + 1 is selected,
            // e.g. length 2 selects position 3.
            if (registerField.length >= 0) {
                spinner.setSelection(registerField.length + 1)
            }

            val errorTextView = layout.findViewById<TextView>(AuthIds.tvSpinnerError)
            return ComboRegisterField(layout, spinner, adapter, errorTextView, registerField.id)
        }
    }
}
