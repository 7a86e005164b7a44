/*
 * Dialog that lets the user submit a screen name and then shows progress, an error or a done view.
 * onViewCreated wires the buttons and collects UsernameViewModel states, and render sends each
 * state to one of four show functions. The Message state opens the shared LoadingDialog, and the
 * other three states close it. Typed text survives recreation through a bundle entry saved in
 * onSaveInstanceState and read back in onViewStateRestored.
 */
package com.jaltevio.auth.ui.username

import android.os.Bundle
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.Window
import android.view.inputmethod.InputMethodManager
import android.widget.Button
import android.widget.TextView
import androidx.annotation.StringRes
import androidx.constraintlayout.widget.Group
import androidx.fragment.app.viewModels
import androidx.lifecycle.lifecycleScope
import com.jaltevio.auth.R
import com.google.android.material.textfield.TextInputLayout
import com.jaltevio.domain.model.auth.AuthException
import auth.AuthExceptionType
import kotlinx.coroutines.launch
import logging.Logger
import app.progress.LoadingDialog

class UsernameDialogFragment : UsernameDialogBase() {

    private val viewModel by viewModels<UsernameViewModel>()

    /**
     * Each lookup runs on first access and is then cached; the !! throws if it is first touched
     * while view is null, so these must only be read once the view exists.
     */
    private val screenNameLayout by lazy {
        view?.findViewById<TextInputLayout>(R.id.tilScreenName)!!
    }
    private val saveButton by lazy {
        view?.findViewById<Button>(R.id.btnSave)!!
    }
    private val doneButton by lazy {
        view?.findViewById<Button>(R.id.btnDone)!!
    }

    private val registerGroup by lazy {
        view?.findViewById<Group>(R.id.groupRegister)!!
    }

    private val doneGroup by lazy {
        view?.findViewById<Group>(R.id.groupDone)!!
    }

    private val errorText by lazy {
        view?.findViewById<TextView>(R.id.tvError)!!
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        // dialog is null when the fragment is not shown as a dialog. The no-title feature is
        // requested here, before the inflated layout becomes the window content.
        dialog?.let {
            it.window?.requestFeature(Window.FEATURE_NO_TITLE)
            isCancelable = true
        }
        return inflater.inflate(R.layout.dialog_username, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        bindButtons()

        // Collection runs in the view lifecycle scope, so it stops when the view is destroyed and
        // render never runs without a view.
        viewLifecycleOwner.lifecycleScope.launch {
            viewModel.observeState().collect(::render)
        }
    }

    private fun bindButtons() {
        saveButton.setOnClickListener {
            // The click only forwards the text; the result comes back as states that pass through
            // render.
            val username = screenNameLayout.editText?.text.toString()
            viewModel.saveUsername(username)
        }
        doneButton.setOnClickListener {
            dismiss()
        }
    }

    private fun render(state: UsernameViewModel.State) {
        Logger.log(state.toString())
        when (state) {
            is UsernameViewModel.State.Idle -> showFormState()
            is UsernameViewModel.State.Message -> showMessage(state.message)
            is UsernameViewModel.State.Completed.Succeeded -> showDoneState()
            is UsernameViewModel.State.Completed.Failed -> showError(state.authException)
        }
    }

    override fun onStart() {
        super.onStart()

        dialog?.window?.let {
            it.setGravity(Gravity.CENTER)

            // A dimension of 0 means full width. Otherwise the pixel value is used, for example
            // 320dp at density 2 gives a 640 px wide window, while the height always wraps its
            // content.
            val minWidth = resources.getDimensionPixelSize(R.dimen.sso_username_dialog_min_width)
            it.setLayout(
                if(minWidth == 0) { ViewGroup.LayoutParams.MATCH_PARENT } else { minWidth },
                ViewGroup.LayoutParams.WRAP_CONTENT
            )
        }
    }

    private fun hideProgress() {
        LoadingDialog.dismiss()
    }

    private fun showError(authException: AuthException) {
        hideProgress()
        // An invalid nickname is shown inline on the input field. Any other error goes to the
        // separate error text, and the keyboard is hidden so that text is not covered.
        if (authException.type == AuthExceptionType.ERROR_INVALID_NICKNAME) {
            screenNameLayout.error = authException.errorMessage
        } else {
            hideKeyboard()
            errorText.text = authException.errorMessage
        }
    }

    private fun showFormState() {
        hideProgress()
        doneGroup.visibility = View.GONE
        registerGroup.visibility = View.VISIBLE
    }

    private fun showMessage(@StringRes message: Int) {
        // Errors from the last attempt are cleared before the progress dialog appears for the new
        // attempt.
        screenNameLayout.error = null
        errorText.text = null
        LoadingDialog.show(requireActivity(), message)
    }

    private fun showDoneState() {
        hideProgress()
        doneGroup.visibility = View.VISIBLE
        registerGroup.visibility = View.GONE
    }

    private fun hideKeyboard() {
        // If the window is not attached there is no token and nothing happens.
        dialog?.window?.decorView?.windowToken?.let { windowToken ->
            val imm = requireActivity().getSystemService(android.content.Context.INPUT_METHOD_SERVICE) as InputMethodManager
            imm.hideSoftInputFromWindow(windowToken, 0)
        }
    }

    override fun onViewStateRestored(savedInstanceState: Bundle?) {
        super.onViewStateRestored(savedInstanceState)

        //restore content of edit-text
        screenNameLayout.editText?.setText(savedInstanceState?.getString("edittext_content", ""))
    }

    override fun onSaveInstanceState(outState: Bundle) {
        val currentContent = screenNameLayout.editText?.text.toString()
        // The entry is written before calling super, under the same key that onViewStateRestored
        // reads.
        outState.putString("edittext_content", currentContent)
        super.onSaveInstanceState(outState)
    }

    companion object {
    }
}
