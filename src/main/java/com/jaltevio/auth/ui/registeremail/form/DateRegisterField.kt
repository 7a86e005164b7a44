/*
 * Presents a date as a read-only text input: focusing or tapping it hides the keyboard and opens a
 * DatePickerDialog, and the chosen date is formatted with timeFormatter and written back into the
 * text. The dialog opens on the date parsed from the current text, or on 1 January 1980 when the
 * text is empty. timeFormatter is lateinit and must be assigned before the picker opens or
 * setValue runs, or Kotlin throws UninitializedPropertyAccessException.
 */
package com.jaltevio.auth.ui.registeremail.form

import android.annotation.SuppressLint
import android.app.DatePickerDialog
import android.content.Context
import android.text.InputType
import android.view.LayoutInflater
import android.view.inputmethod.InputMethodManager
import android.widget.RelativeLayout
import com.google.android.material.textfield.TextInputLayout
import app.auth.resources.AuthIds
import app.auth.resources.AuthLayouts
import app.validation.FormField as RegisterField
import article.util.DateFormatter
import java.util.Calendar

class DateRegisterField(
        private val context: Context,
        fieldView: RelativeLayout,
        fieldId: String
) : FormField<RelativeLayout>(fieldView, fieldId) {

    /**
     * Formats picked dates, parses the current text back into a date and validates values given to
     * setValue.
     */
    lateinit var timeFormatter: DateFormatter

    private val inputLayout = fieldView.findViewById<TextInputLayout>(AuthIds.tilRegisterField)

    init {
        inputLayout.editText!!.apply {
            // TYPE_NULL stops typed input, so the text normally changes only through the picker or
            // setValue.
            inputType = InputType.TYPE_NULL

            // Focus arriving opens the picker; the click listener below covers taps while the
            // field already has focus.
            setOnFocusChangeListener { _, hasFocus ->
                if (hasFocus) {
                    showDatePicker(this@DateRegisterField.context)
                }
            }

            setOnClickListener { view ->
                view.requestFocus()
                showDatePicker(this@DateRegisterField.context)
            }
        }

    }

    private fun hideKeyboard(context: Context) {
        val inputMethodManager = context.getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager
        // Uses the field's root view to obtain the window token whose soft keyboard is hidden.
        inputMethodManager.hideSoftInputFromWindow(view.windowToken, 0)
    }

    private fun createCalendar(): Calendar {
        val cal = Calendar.getInstance()

        val text = getValue()

        val len = text.length

        // Non-empty text must be something timeFormatter can parse, since it seeds the dialog's
        // starting date.
        if (len > 0) {
            cal.time = timeFormatter.parseDate(text)
        } else {
            cal.set(Calendar.YEAR, 1980)
            // Calendar months are zero-based, so 0 is January.
            cal.set(Calendar.MONTH, 0)
            cal.set(Calendar.DAY_OF_MONTH, 1)
        }

        return cal
    }

    private fun showDatePicker(context: Context) {
        hideKeyboard(context)

        val cal = createCalendar()

        val dialog = DatePickerDialog(
                context,
                DatePickerDialog.OnDateSetListener { _, year, month, dayOfMonth ->
                    setDate(year, month, dayOfMonth)
                },
                cal.get(Calendar.YEAR),
                cal.get(Calendar.MONTH),
                cal.get(Calendar.DAY_OF_MONTH)
        )
        dialog.show()
    }

    private fun setDate(year: Int, month: Int, day: Int) {
        val cal = Calendar.getInstance()
        // Month arrives zero-based from the dialog and goes straight into Calendar; the
        // time-of-day fields keep the current time from getInstance.
        cal.set(year, month, day)

        val dateRepresentation = cal.time
        val date = timeFormatter.formatDate(dateRepresentation)

        inputLayout.editText!!.setText(date)
    }

    override fun getValue(): String {
        return inputLayout.editText!!.text.toString()
    }

    override fun clearError() {
        inputLayout.error = null
        inputLayout.isErrorEnabled = false
    }

    override fun setValue(value: String) {
        // Values the formatter rejects are ignored, and the previous text stays.
        if (timeFormatter.isValidDate(value)) {
            inputLayout.editText!!.setText(value)
        }
    }

    override fun showError(errorMessage: String) {
        inputLayout.error = errorMessage
        inputLayout.isErrorEnabled = true
    }

    companion object DateRegisterFieldFactory {
        @SuppressLint("InflateParams")
        fun create(context: Context, registerField: RegisterField): FormField<*> {
            // Uses the same layout as the text field; only the hint is set here, and the input
            // behaviour comes from the init block.
            val layout = LayoutInflater.from(context).inflate(AuthLayouts.view_register_field_def, null, false) as RelativeLayout
            val inputLayout = layout.findViewById<TextInputLayout>(AuthIds.tilRegisterField)
            inputLayout.hint = context.getString(registerField.titleRes)
            return DateRegisterField(context, layout, registerField.id)
        }
    }
}
