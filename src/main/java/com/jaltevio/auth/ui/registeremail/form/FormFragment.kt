/*
 * Shows the dynamic registration form inside a RegisterEmailFragment. setRegisterFields rebuilds
 * formLayout from field descriptions through FieldFactory. fillValues and showErrors push values
 * and error texts into fields by id. collectValues reads trimmed values back out for the parent's
 * submitForm. The fields list is the shared state that links these calls, and its order matches
 * the order in which views were added.
 */
package com.jaltevio.auth.ui.registeremail.form

import android.os.Bundle
import android.view.View
import androidx.annotation.StringRes
import androidx.core.view.isVisible
import androidx.navigation.fragment.findNavController
import app.account.ErrorText
import app.auth.resources.AuthLayouts
import authmodel.FieldValue
import app.ui.AuthErrorHandler
import app.validation.FormField as RegisterField
import app.ui.binding.RegistrationBinding as FragmentFormBinding
import com.jaltevio.auth.ui.base.AuthContainerFragment
import com.jaltevio.auth.ui.registeremail.RegisterEmailFragment
import extensions.viewBinding

class FormFragment : FormFragmentBase(AuthLayouts.fragment_form) {

    private val binding by viewBinding(FragmentFormBinding::bind)

    /**
     * Same order as the views in formLayout, so collectValues returns values in on-screen order.
     */
    private val fields = mutableListOf<FormField<*>>()
    private var currentRegisterFields: List<RegisterField> = emptyList()

    /**
     * Throws ClassCastException if this fragment is not hosted directly by a
     * RegisterEmailFragment.
     */
    private val _parent: RegisterEmailFragment
        get() = parentFragment as RegisterEmailFragment

    /**
     * Removes every view, then drops each tracked field whose id appears in currentRegisterFields.
     * Callers assign the new list after calling, so the fields shown until now are the ones dropped.
     */
    private fun clearFields() {
        binding.formLayout.removeAllViews()
        currentRegisterFields.forEach { registerField ->

            // Inefficient, should be map lookup
            var index = 0
            while (index < fields.size) {
                if (fields[index].fieldId == registerField.id) {
                    fields.removeAt(index)
                    // removeAt shifts the next element into this index, so stepping back keeps it
                    // from being skipped; with matching fields at 0 and 1, both get removed.
                    index--
                }
                index++
            }
        }
    }

    private fun bindListeners() {
        // wire submit button
        binding.createButton.setOnClickListener {
            val values = collectValues()
            _parent.submitForm(values)
        }

        // set back button listener
        with(binding.topSection) {
            backButton.setOnClickListener {
                findNavController().popBackStack()
            }

            closeButton.isVisible = true
            closeButton.setOnClickListener {
                // Expects the parent's own parent's parent to be an AuthContainerFragment; a null
                // or other type makes the cast throw.
                val authContainer = _parent.parentFragment?.parentFragment as AuthContainerFragment
                authContainer.dismiss()
            }
        }
    }

    fun setRegisterFields(registerFields: List<RegisterField>) {
        // Without an attached activity the form is left unchanged.
        val activity = activity ?: return
        // Must run before currentRegisterFields is replaced, since it uses the old list to decide
        // which fields to drop.
        clearFields()
        currentRegisterFields = registerFields

        registerFields.forEach { registerField ->
            val field = FieldFactory.createField(activity, registerField)

            fields.add(field)
            val fieldView = field.view

            binding.formLayout.addView(fieldView)
        }
    }

    /**
     * Fields with no entry, or a null entry, keep their current content.
     */
    fun fillValues(values: Map<String, FieldValue>) {
        fields.forEach {
            val id = it.fieldId
            if (values.containsKey(id)) {
                val value = values[id]

                if (value != null) {
                    it.setValue(value.value)
                }
            }
        }
    }

    fun collectValues(): List<FieldValue> {
        val list = mutableListOf<FieldValue>()
        fields.forEach {
            val id = it.fieldId
            val value = it.getValue()?.trim() ?: ""

            list += FieldValue(
                    key = id,
                    value = value
            )
        }

        return list
    }

    fun setButtonLabel(@StringRes buttonLabelId: Int) {
        binding.createButton.setText(buttonLabelId)
    }

    fun showErrors(errorValidator: Map<String, ErrorText?>) {
        val activity = activity ?: return
        AuthErrorHandler.hideKeyboard(activity)

        fields.forEach {
            val id = it.fieldId
            // A key present with a null value neither shows nor clears an error, so any earlier
            // message stays; absent keys clear it.
            if (errorValidator.containsKey(id)) {
                errorValidator[id]?.let { errorText ->
                    val text = errorText.resolve(activity)
                    it.showError(text)
                }

            } else {
                it.clearError()
            }
        }
    }



    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        bindListeners()
    }
}
