package com.jaltevio.auth.ui.registeremail

import android.os.Bundle
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.Window
import androidx.appcompat.widget.AppCompatTextView
import androidx.fragment.app.DialogFragment
import androidx.fragment.app.FragmentManager
import androidx.navigation.fragment.navArgs
import app.auth.resources.AuthDimens
import app.auth.resources.AuthIds
import app.auth.resources.AuthLayouts
import app.auth.resources.AuthStyles
import logging.Logger

/**
 * Bottom-anchored dialog that shows a message passed in navigation arguments and closes on its
 * close button.
 */
class ValidationDialogFragment : DialogFragment() {

    private val args by navArgs<ValidationDialogFragmentArgs>()

    private fun setupCloseButton(view: View) {
        view.findViewById<View>(AuthIds.btnClose).setOnClickListener {
            dismiss()
        }
    }

    private fun bindDescription(view: View) {
        // The description text comes straight from the ssoMessage navigation argument.
        view.findViewById<AppCompatTextView>(AuthIds.tvDescription).text = args.ssoMessage
    }

    private fun applyDialogLayout() {
        dialog?.window?.apply {
            setGravity(Gravity.BOTTOM)

            val minWidth = resources.getDimensionPixelSize(AuthDimens.sso_notice_centre_min_width)
            // A dimension of 0 means no fixed width was set, so the dialog spans the full width;
            // the height always wraps its content.
            val finalWidth = if (minWidth == 0) ViewGroup.LayoutParams.MATCH_PARENT else minWidth
            setLayout(finalWidth, ViewGroup.LayoutParams.WRAP_CONTENT)
        }
    }

    private fun createContentView(inflater: LayoutInflater, container: ViewGroup?): View {
        return inflater.inflate(AuthLayouts.dialog_notice_centre, container, false).apply {
            bindDescription(this)
            setupCloseButton(this)
        }
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        // Removes the title bar before the content view is attached, because window features
        // cannot be requested after content is set.
        dialog?.window?.requestFeature(Window.FEATURE_NO_TITLE)
        return createContentView(inflater, container)
    }

    override fun onStart() {
        super.onStart()
        // Done in onStart because that is when the dialog's window is shown and its layout and
        // animations can be set.
        applyDialogLayout()
        dialog?.window?.run {
            setWindowAnimations(AuthStyles.DialogWindowAnimations)
        }
    }

    override fun show(manager: FragmentManager, tag: String?) {
        // Any exception from showing, such as a fragment transaction after state was saved, is
        // logged and the dialog is not shown, rather than crashing.
        try {
            super.show(manager, tag)
        } catch (e: Exception) {
            Logger.w("Ignore... better loose the dialog then crash the app [$e]")
        }
    }
}
